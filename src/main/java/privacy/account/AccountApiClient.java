/*
 * Turns raw replies from BindApi's account requests into LocalizedResponse objects for an
 * AccountCallback, with status 0 for success and -1 for every failure. Each public method starts
 * one BindApi request, and its FYVolley listener passes the success flag, body and headers to one
 * private handler. Login and quick login share the login handler. Each handler first builds an
 * FYNetErrorResponse from the headers, whose data value is toasted when the transport fails or the
 * body is empty or not JSON. After that, only a JSON "status" of 0 leads to copying data fields
 * into the result.
 */
package privacy.account;

import app.sdk.data.LocalizedResponse;
import listener.AccountCallback;
import analytics.BindApi;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import java.util.Map;

import org.json.JSONObject;

/**
 * One shared instance with no fields besides the instance itself, so all per-request state lives
 * in the callbacks captured by each request's listener.
 */
public class AccountApiClient {

    private static AccountApiClient instance;

    private AccountApiClient() {
    }

    /**
     * Creates the instance on the first call without synchronization; every later call returns
     * that same object.
     */
    public static AccountApiClient getInstance() {
        if (instance == null) {
            instance = new AccountApiClient();
        }
        return instance;
    }

    /**
     * Reads field values from the login reply. Every outcome, an empty body included, calls the
     * callback exactly once.
     */
    private void handleLoginResponse(boolean isSuccess, String response, Map header, final AccountCallback callback) {
        // Built before any branching because several failure paths toast its data value; the false
        // flag is passed unchanged to the FYNetErrorResponse constructor.
        FYNetErrorResponse errorResponse = new FYNetErrorResponse(header,
                false);
        LocalizedResponse callbackInfo;
        if (isSuccess) {
            // A transport success with an empty body is answered as a failure at once, before any
            // parsing is tried.
            if (FYStringUtils.isEmpty(response)) {
                FYBaseToast.show(errorResponse.getDataValue());
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(-1);
                callback.onResult(callbackInfo);
                return;
            }
            JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
            // A null result from the parser is handled exactly like an empty body: toast, status
            // -1, callback, return.
            if (jsonObject == null) {
                FYBaseToast.show(errorResponse.getDataValue());
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(-1);
                callback.onResult(callbackInfo);
                return;
            }
            String message = jsonObject.optString("message");
            // Status is read with optInt and turned into text, so a string "0" also matches, and a
            // reply with no status field yields 0 and is taken as success too.
            String status = String.valueOf(jsonObject.optInt("status"));
            if ("0".equals(status)) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                // For login, status 0 without a data object is still a failure, because every
                // field in the result comes from that object.
                if (jsonData == null) {
                    FYBaseToast.show(errorResponse.getDataValue());
                    callbackInfo = new LocalizedResponse();
                    callbackInfo.setStatus(-1);
                    callback.onResult(callbackInfo);
                    return;
                }
                FYBaseToast.show("登录成功");
                // optString gives an empty string for a missing key; the int fields use optInt and
                // are stored as text, so a missing is_certificate becomes "0".
                String userId = jsonData.optString("user_id");
                String token = jsonData.optString("token");
                String age = jsonData.optString("age");
                String certificationName = String.valueOf(jsonData.optString("name", ""));
                String userName = String.valueOf(jsonData.optString("username", ""));
                String isCertificate = String.valueOf(jsonData.optInt("is_certificate"));
                String certificationStatus = String.valueOf(jsonData.optInt("certification_status"));
                String userType = String.valueOf(jsonData.optInt("user_type"));
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(0);
                // The result mixes reply key names (user_id, token, age, user_type) with
                // camel-case names (isCertificate, certificationStatus), so code reading the
                // result must use these exact keys.
                callbackInfo.setDataValue("user_id", userId);
                callbackInfo.setDataValue("token", token);
                callbackInfo.setDataValue("age", age);
                callbackInfo.setDataValue("idNoUserName", certificationName);
                callbackInfo.setDataValue("userName", userName);
                callbackInfo.setDataValue("isCertificate", isCertificate);
                callbackInfo.setDataValue("certificationStatus", certificationStatus);
                callbackInfo.setDataValue("user_type", userType);
                callback.onResult(callbackInfo);
                // Returning here keeps the success path from reaching the shared callback at the
                // end of the method.
                return;
            } else {
                // A non-zero status toasts the server's own message and falls through to the
                // single callback at the end.
                FYBaseToast.show("" + message);
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(-1);
            }
        } else {
            // A transport failure toasts the header-based error text and also falls through to the
            // final callback.
            FYBaseToast.show(errorResponse.getDataValue());
            callbackInfo = new LocalizedResponse();
            callbackInfo.setStatus(-1);
        }
        // Reached only from the non-zero status and transport failure branches; every other branch
        // has already called back and returned.
        callback.onResult(callbackInfo);
    }

    /**
     * Follows the same rules as the login handler. Status 0 carries no data fields, and the user
     * is told to log in separately.
     */
    private void handleRegisterResponse(boolean isSuccess, String response, Map header, final AccountCallback callback) {
        FYNetErrorResponse errorResponse = new FYNetErrorResponse(header,
                false);
        LocalizedResponse callbackInfo;
        if (isSuccess) {
            if (FYStringUtils.isEmpty(response)) {
                FYBaseToast.show(errorResponse.getDataValue());
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(-1);
                callback.onResult(callbackInfo);
                return;
            }
            JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
            if (jsonObject == null) {
                FYBaseToast.show(errorResponse.getDataValue());
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(-1);
                callback.onResult(callbackInfo);
                return;
            }
            // The message is used only by the toast for a non-zero status.
            String message = jsonObject.optString("message");
            String status = String.valueOf(jsonObject.optInt("status"));
            if ("0".equals(status)) {
                FYBaseToast.show("账号注册成功，请登录");
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(0);
            } else {
                FYBaseToast.show("" + message);
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(-1);
            }
        } else {
            FYBaseToast.show(errorResponse.getDataValue());
            callbackInfo = new LocalizedResponse();
            callbackInfo.setStatus(-1);
        }
        // The single callback point for both status branches and for transport failure; the empty
        // and unparsable body paths return earlier.
        callback.onResult(callbackInfo);
    }

    /**
     * Shows no toast for a non-zero status or missing data, unlike login.
     */
    private void handleAccountInfoResponse(boolean isSuccess, String response, Map header, final AccountCallback callback) {
        FYNetErrorResponse errorResponse = new FYNetErrorResponse(header,
                false);
        LocalizedResponse callbackInfo;
        if (isSuccess) {
            if (FYStringUtils.isEmpty(response)) {
                FYBaseToast.show(errorResponse.getDataValue());
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(-1);
                callback.onResult(callbackInfo);
                return;
            }
            JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
            if (jsonObject == null) {
                FYBaseToast.show(errorResponse.getDataValue());
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(-1);
                callback.onResult(callbackInfo);
                return;
            }
            String message = jsonObject.optString("message");
            String status = String.valueOf(jsonObject.optInt("status"));
            // Data is fetched before the check so that status and data are tested together; status
            // 0 with no data object takes the same branch as a non-zero status.
            JSONObject jsonData = jsonObject.optJSONObject("data");
            if ("0".equals(status) && jsonData != null) {
                String userId = jsonData.optString("user_id");
                String age = jsonData.optString("age");
                String idNoUserName = String.valueOf(jsonData.optString("name", ""));
                // As in the login reply, "name" is stored as idNoUserName and "username" as userName.
                String userName = String.valueOf(jsonData.optString("username", ""));
                // Bind flags use optString, so a number sent by the server becomes its text form,
                // and a missing flag becomes an empty string.
                String qqStatus = String.valueOf(jsonData.optString("is_qq_bind"));
                String wxStatus = String.valueOf(jsonData.optString("is_wechat_bind"));
                String mobileStatus = String.valueOf(jsonData.optString("is_mobile_bind"));
                FYLog.d("idNoUserName:" + idNoUserName);
                String isCertificate = String.valueOf(jsonData.optInt("certification_status"));
                String googleStatus = String.valueOf(jsonData.optString("is_google_bind"));
                String facebookStatus = String.valueOf(jsonData.optString("is_facebook_bind"));
                String taptapStatus = String.valueOf(jsonData.optString("is_taptap_bind"));
                // Bind flags keep the server's key names in the result, while the profile fields
                // use the renamed keys.
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(0);
                callbackInfo.setDataValue("user_id", userId);
                callbackInfo.setDataValue("age", age);
                callbackInfo.setDataValue("idNoUserName", idNoUserName);
                callbackInfo.setDataValue("userName", userName);
                callbackInfo.setDataValue("isCertificate", isCertificate);
                callbackInfo.setDataValue("is_qq_bind", qqStatus);
                callbackInfo.setDataValue("is_wechat_bind", wxStatus);
                callbackInfo.setDataValue("is_mobile_bind", mobileStatus);
                callbackInfo.setDataValue("is_google_bind", googleStatus);
                callbackInfo.setDataValue("is_facebook_bind", facebookStatus);
                callbackInfo.setDataValue("is_taptap_bind", taptapStatus);
            } else {
                callbackInfo = new LocalizedResponse();
                callbackInfo.setStatus(-1);
            }
        } else {
            FYBaseToast.show(errorResponse.getDataValue());
            callbackInfo = new LocalizedResponse();
            callbackInfo.setStatus(-1);
        }
        // Every branch ends here except the empty or unparsable body, which return after their own
        // callback.
        callback.onResult(callbackInfo);
    }

    /**
     * Each public request passes the raw reply to the matching handler, which calls the callback.
     */
    public void fetchAccountInfo(String token, final AccountCallback callback) {
        // The token goes to BindApi unchecked; the listener captures callback, which is why the
        // parameter is final.
        BindApi.getInstance().requestAccountInfo(token, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map header) {
                handleAccountInfoResponse(isSuccess, response, header, callback);
            }
        });
    }

    /**
     * Takes no credentials; its reply goes through the same login handler as loginWithAccount, so
     * both results carry the same keys.
     */
    public void quickLogin(final AccountCallback callback) {
        BindApi.getInstance().requestQuickLogin(new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map header) {
                handleLoginResponse(isSuccess, response, header, callback);
            }
        });
    }

    /**
     * The user name and password go to BindApi.requestLogin as given; no empty check is made here.
     */
    public void loginWithAccount(String userName, String password, final AccountCallback callback) {
        BindApi.getInstance().requestLogin(userName, password, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map header) {
                handleLoginResponse(isSuccess, response, header, callback);
            }
        });
    }

    /**
     * A successful registration does not log the user in; its result carries only status 0 and no
     * data fields.
     */
    public void registerAccount(String userName, String password, final AccountCallback callback) {
        BindApi.getInstance().requestRegister(userName, password, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map header) {
                handleRegisterResponse(isSuccess, response, header, callback);
            }
        });
    }
}
