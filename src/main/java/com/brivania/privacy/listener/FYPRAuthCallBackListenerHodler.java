/*
 * A singleton that passes a privacy authorization response on to the registered FYPRAuthCallback.
 * setCallBack first sends a signed report request when the response status is 1. It then adds the
 * use_channel_privacy config value to the response, records it through FYDebugger and FYLog,
 * reports event 80002, and finally calls the listener. With no listener set, the response is still
 * recorded and reported but delivered nowhere.
 */
package com.brivania.privacy.listener;

import auth.AuthRequestCallback;
import auth.AuthStateManager;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.bean.FYPRResponse;

import privacy.common.PrivacyWebUtils;
import config.ServerUrlConfig;
import net.NetworkRequester;

import java.util.HashMap;

public class FYPRAuthCallBackListenerHodler {
    public FYPRAuthCallback listener;
    public static FYPRAuthCallBackListenerHodler instance;

    public static FYPRAuthCallBackListenerHodler getInstence() {
        if (instance == null) {
            instance = new FYPRAuthCallBackListenerHodler();
        }
        return instance;
    }

    /**
     * Builds a timestamped local debugger log entry under the module "privacy" and mirrors the
     * method and message to FYLog.
     */
    private void logDebugger(String method, String parms, String message, String status) {
        FYDebuggerLogInfo infoLog = new FYDebuggerLogInfo();
        infoLog.setModule("privacy");
        infoLog.setMethod(method);
        infoLog.setMessage(message);
        infoLog.setStatus(status);
        infoLog.setParams(parms);
        infoLog.setTime(FYTimeUtils.getDate());
        FYDebugger.getInstance().log(infoLog);
        FYLog.d("SDK:>>privacy >>method:" + method + ">>message:" + message);
    }

    /**
     * Sends a debugger record for the "privacy" SDK and module with an empty url.
     */
    private void sendDebugger(String method, String parms, String message, String statusCode, String statusText) {
        FYDebuggerInfo info = new FYDebuggerInfo();
        info.setSdk("privacy");
        info.setModule("privacy");
        info.setMethod(method);
        info.setParams(parms);
        info.setUrl("");
        info.setStatusText(statusText);
        info.setMessage(message);
        info.setStatus(statusCode);
        FYDebugger.getInstance().send(info);
    }

    public FYPRAuthCallback getListener() {
        return listener;
    }

    public void setListener(FYPRAuthCallback listener) {
        this.listener = listener;
    }

    public void setCallBack(FYPRResponse response) {
        // Only status 1 triggers the network report; any other status skips straight to the
        // callback steps.
        if (response.getStatus() == 1) {
            AuthStateManager authStateManager = AuthStateManager.getInstance();
            long currentTimeMillis = System.currentTimeMillis();
            NetworkRequester requester = NetworkRequester.getInstance();
            // The callback gets the state manager and this request's start time.
            AuthRequestCallback callback = new AuthRequestCallback(authStateManager, currentTimeMillis);
            HashMap<String, String> params = new HashMap<>();
            String serverTime = FYServerConfigManager.getInstance().getServerTime();
            // The nonce is the first 8 characters of a random UUID.
            String nonce = FYStringUtils.getRandomUUID().substring(0, 8);
            params.put("app_id", FYPRInitInfo.getInstance().getAppId());
            params.put("timestamp", serverTime);
            params.put("sign_type", "md5");
            params.put("channel_id", FYPRInitInfo.getInstance().getChannelId());
            params.put("sign_nonce", nonce);
            params.put("sign_version", "1.0");
            params.put("source", "feiyu");
            // The signature covers every entry put before this line, using the app key. A
            // parameter added after it would be sent unsigned, so new fields must be put above.
            params.put("sign", FYSignUtils.sign(params, FYPRInitInfo.getInstance().getAppKey()));
            String url = ServerUrlConfig.getInstance().getAuthReportUrl();
            requester.httpClient.setHttpMethod(0);
            requester.httpClient.request(url, params, callback);
        }
        //先添加默认值
        String use_channel_privacy = FYCoreConfigManager.getInstance().getGameExtra("use_channel_privacy");
        // A missing or empty game-extra value becomes "0", so the listener always sees this key
        // filled in.
        if(FYStringUtils.isEmpty(use_channel_privacy)){
            use_channel_privacy = "0";
        }
        response.setDataValue("use_channel_privacy",use_channel_privacy+"");
        // The response message is used as both the message and the status of the local log entry.
        logDebugger("FYPRAuthCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage() + "", response.getMessage() + "");
        sendDebugger("FYPRAuthCallback", FYStringUtils.clearNull(response.toJSON()), FYStringUtils.clearNull(response.toJSON()), "success", response.getMessage());

        PrivacyWebUtils.createLogBuilder().eventId("80002").desc("回调-FYPRAuthCallback")
                .addJsonExtra("callbackInfo", response.toJSON()).report();
        // The listener is called last, after logging and reporting, and only if one has been set.
        if (listener != null) {
            listener.authCallback(response);
        }
    }
}
