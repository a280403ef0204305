/*
 * Builds and sends the account platform's requests. Each public method starts from baseParams,
 * adds its own fields and hands the map to post. post signs the map and sends it to the base URL
 * of the environment in force at that moment. The twelve bind and unbind methods share one helper
 * and differ only in path and platform name. A single FYVolley serves every request, and the
 * caller's FYVolleyResponse alone decides what the reply means.
 */
package analytics;

import app.account.UserDataStore;
import app.sdk.data.ConfigHolder;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The account platform's requests. Each is a signed form POST to the platform server of the
 * current environment; the raw reply goes to the caller's FYVolleyResponse on the main thread.
 */
public class BindApi {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static BindApi instance;

    private static final String FY_PRO_PLATFORM_URL = "https://api-passport.example";
    private static final String FY_DEV_PLATFORM_URL = "http://dev-api-passport.example";
    private static final String FY_SIT_PLATFORM_URL = "https://sit-api-passport.example";

    /**
     * One client shared by every request of this class.
     */
    private final FYVolley volley = new FYVolley(1);

    public static BindApi getInstance() {
        if (instance == null) {
            instance = new BindApi();
        }
        return instance;
    }

    /**
     * For dev, an FY_PLATFORM_URL entry in the dev map wins over the built-in dev URL. Any
     * environment other than dev or sit gets production.
     */
    private String getBaseURL() {
        // Read on every request, so a change of environment takes effect on the next call without
        // a new instance.
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(environmentType)) {
            String baseURL = FYCUrlService.getInstance().getDevURLMap().get("FY_PLATFORM_URL");
            // An override that FYStringUtils.isEmpty rejects falls back to the built-in dev URL.
            return FYStringUtils.isEmpty(baseURL) ? FY_DEV_PLATFORM_URL : baseURL;
        } else if ("sit".equals(environmentType)) {
            return FY_SIT_PLATFORM_URL;
        }
        return FY_PRO_PLATFORM_URL;
    }

    public void fetchSettings(FYVolley.FYVolleyResponse response) {
        // Settings need only the base fields: app id, channel id, device id and timestamp.
        post("/v1/sdk/settings", baseParams(), response);
    }

    /** A text of the platform by its key, such as "health" for the notice. */
    public void fetchByKey(String key, FYVolley.FYVolleyResponse response) {
        Map<String, Object> params = baseParams();
        params.put("key", key);
        post("/v1/sdk/article", params, response);
    }

    public void requestRegister(String userName, String password, FYVolley.FYVolleyResponse response) {
        Map<String, Object> params = baseParams();
        params.put("username", userName);
        params.put("password", password);
        post("/v1/user/register", params, response);
    }

    public void requestLogin(String userName, String password, FYVolley.FYVolleyResponse response) {
        Map<String, Object> params = baseParams();
        params.put("username", userName);
        params.put("password", password);
        post("/v1/user/login", params, response);
    }

    /** Logs the stored user in again with the user id and token saved at its last login. */
    public void requestQuickLogin(FYVolley.FYVolleyResponse response) {
        // The stored user data is JSON text. optString gives "" for a missing key, and a user that
        // comes back null sends both fields as empty strings, so the request always goes out and
        // the server judges it.
        JSONObject user = FYJSONUtils.jsonToJSONObject(UserDataStore.getInstance().getUserData());
        Map<String, Object> params = baseParams();
        params.put("user_id", user == null ? "" : user.optString("user_id"));
        params.put("token", user == null ? "" : user.optString("token"));
        post("/v1/user/quick-login", params, response);
    }

    public void requestAccountInfo(String token, FYVolley.FYVolleyResponse response) {
        Map<String, Object> params = baseParams();
        params.put("token", token);
        post("/v1/user/info", params, response);
    }

    /**
     * The caller passes SessionState's user id and token.
     */
    public void logoutRequest(String userId, String token, FYVolley.FYVolleyResponse response) {
        Map<String, Object> params = baseParams();
        params.put("user_id", userId);
        params.put("token", token);
        post("/v1/user/logout", params, response);
    }

    /**
     * Binds (or unbinds) the account of the token to a platform: "mobile", "qq", "wechat",
     * "facebook", "google" or "taptap", the names of the account info's is_*_bind flags.
     */
    public void bindPhone(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/bind", "mobile", token, response);
    }

    public void bindQq(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/bind", "qq", token, response);
    }

    public void bindWechat(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/bind", "wechat", token, response);
    }

    public void bindFb(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/bind", "facebook", token, response);
    }

    public void bindGp(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/bind", "google", token, response);
    }

    public void bindTaptap(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/bind", "taptap", token, response);
    }

    public void unbindPhone(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/unbind", "mobile", token, response);
    }

    public void unbindQq(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/unbind", "qq", token, response);
    }

    public void unbindWechat(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/unbind", "wechat", token, response);
    }

    public void unbindFb(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/unbind", "facebook", token, response);
    }

    public void unbindGp(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/unbind", "google", token, response);
    }

    public void unbindTaptap(String token, FYVolley.FYVolleyResponse response) {
        bind("/v1/user/unbind", "taptap", token, response);
    }

    /**
     * All bind and unbind wrappers end here. path picks binding or unbinding, and platform is sent
     * as "platform", so a new platform needs only a new pair of one-line wrappers.
     */
    private void bind(String path, String platform, String token, FYVolley.FYVolleyResponse response) {
        Map<String, Object> params = baseParams();
        params.put("token", token);
        params.put("platform", platform);
        post(path, params, response);
    }

    /** Pays an order for the account of the token; the amount is in fen. */
    public void requestPay(String token, String orderId, String amount, String notifyUrl, FYVolley.FYVolleyResponse response) {
        Map<String, Object> params = baseParams();
        params.put("token", token);
        params.put("order_id", orderId);
        params.put("amount", amount);
        params.put("notify_url", notifyUrl);
        post("/v1/pay/order", params, response);
    }

    /**
     * A fresh map on every call, so fields from one request never carry into another.
     */
    private Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", ConfigHolder.getInstance().getAppId());
        params.put("channel_id", ConfigHolder.getInstance().getChannelId());
        params.put("device_id", FYDeviceInfo.getDeviceUUID());
        // Whole seconds since the epoch, as a string: 12345678 ms becomes "12345".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /** Signs the parameters with the game's app key, then sends them. */
    private void post(String path, Map<String, Object> params, FYVolley.FYVolleyResponse response) {
        // The sign covers every field in the map at this point and is then added to the same map.
        // A field put in after this line would go out unsigned, so signing must stay the last step
        // before sending.
        params.put("sign", FYSignUtils.signV2(params, ConfigHolder.getInstance().getAppKey()));
        volley.request(getBaseURL() + path, params, response);
    }
}
