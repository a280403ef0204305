/*
 * Turns a ThirdPartyInfo order into a pay request through BindApi, using the current SessionState
 * token. It maps the reply to a LocalizedResponse status for the PayListener. The service holds no
 * state beyond its lazily created instance.
 */
package privacy.account;

import app.sdk.data.LocalizedResponse;
import app.sdk.data.SessionState;
import app.sdk.data.ThirdPartyInfo;
import analytics.BindApi;
import listener.PayListener;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.volley.FYVolley;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends an order to the platform's pay server for the logged-in account and hands the server's
 * status to the listener.
 */
public class PayService {

    private static PayService instance;

    private PayService() {
    }

    public static PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    /**
     * The order travels in PayDialog's ThirdPartyInfo; its amount is in fen.
     */
    public void pay(ThirdPartyInfo order, final PayListener listener) {
        // The token is read at the time pay is called and passed on as is; no check is made here.
        String token = SessionState.getInstance().getToken();
        BindApi.getInstance().requestPay(token, order.getOrderId(), order.getAmount(), order.getNotifyUrl(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map header) {
                // Only a reply whose status is 0 means paid; no reply, or one without a status, is -1.
                JSONObject json = isSuccess ? FYJSONUtils.jsonToJSONObject(response) : null;
                LocalizedResponse result = new LocalizedResponse();
                // A reply of {"status":0} gives 0, and {"status":4005} gives 4005. A reply with no
                // status, or one that jsonToJSONObject turns into null, gives -1.
                result.setStatus(json == null ? -1 : json.optInt("status", -1));
                listener.onResult(result);
            }
        });
    }
}
