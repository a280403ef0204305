/*
 * Turns health-check, forced-offline and payment-limit outcomes into FYANHealthResponse objects
 * for the single registered FYHealthListener, logging each under event 15002. Health outcomes also
 * drive online polling: success starts it, failure stops it, and a source code of 60 starts it
 * without notifying the listener. Status codes are 0 for pass, 10001 for fail, 10002 for offline,
 * and 10003 or 10004 for payment alerts.
 */
package com.brivania.antiaddiction.manager;

import com.brivania.antiaddiction.listener.FYHealthListener;
import com.brivania.antiaddiction.model.FYANHealthResponse;
import com.brivania.antiaddiction.service.LogService;

public class FYANCallbackManager {

    private static FYANCallbackManager instance;
    /**
     * Set by setCallBack, and each call replaces the previous listener. While it is null, every
     * response built here is dropped after logging.
     */
    private FYHealthListener listener;

    private FYANCallbackManager() {
    }

    public static FYANCallbackManager getInstance() {
        if (instance == null) {
            instance = new FYANCallbackManager();
        }
        return instance;
    }

    public void checkHealthFailure(int sourceCode) {
        String desc = "不通过";
        // Source 60 returns before logging and starts polling, just as the success path does, and
        // the listener hears nothing.
        if (60 == sourceCode) {
            FYANOnlineCheckManager.getInstance().star();
            return;
        }

        LogService.init()
                .eventId("15002")
                .desc("回调-loginCheckCallback-" + "健康检查" + desc)
                .report();
        FYANOnlineCheckManager.getInstance().stop();

        FYANHealthResponse response = new FYANHealthResponse();
        response.setStatus(10001);
        response.setMessage(desc);
        if (listener != null) {
            listener.loginCheckCallback(response);
        }
    }

    /**
     * Starts polling before the source check, so even the silent source 60 keeps the timer active.
     */
    public void checkHealthSuccess(int sourceCode) {
        FYANOnlineCheckManager.getInstance().star();

        String desc = "通过";
        // 在线检查来源（60）不回调
        if (60 == sourceCode) {
            return;
        }
        LogService.init()
                .eventId("15002")
                .desc("回调-loginCheckCallback-" + "健康检查" + desc)
                .report();

        FYANHealthResponse response = new FYANHealthResponse();
        response.setStatus(0);
        response.setMessage(desc);
        if (listener != null) {
            listener.loginCheckCallback(response);
        }
    }

    public void offlineCallback() {
        LogService.init()
                .eventId("15002")
                .desc("回调-onlineCheckCallback-" + "通知下线")
                .report();
        FYANOnlineCheckManager.getInstance().stop();
        FYANHealthResponse response = new FYANHealthResponse();
        response.setStatus(10002);
        response.setMessage("通知下线");
        if (listener != null) {
            listener.onlineCheckCallback(response);
        }
    }

    public void setCallBack(FYHealthListener listener) {
        this.listener = listener;
    }

    public void showPayLimitCallback(int resultCode) {
        LogService.init()
                .eventId("15002")
                .desc("回调-showPayLimitCallback-" + "支付限制")
                .report();

        FYANHealthResponse response = new FYANHealthResponse();
        String message;
        // Only 9001 maps to the payment-limit status. Every other code, including 0, is reported
        // as not real-name verified (10004).
        if (resultCode == 9001) {
            response.setStatus(10003);
            message = "支付限制";
        } else {
            response.setStatus(10004);
            message = "未实名";
        }
        response.setMessage(message);
        if (listener != null) {
            listener.showPayAlertCallback(response);
        }
    }
}
