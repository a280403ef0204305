// Stand-in for the Juliang conversion SDK's lifecycle callback (see BDConvert).
package com.bytedance.ads.convert.callback;

public interface BDConvertLifecycleCallback {
    void onInitSuccess();

    void onInitFailure(int reason, Throwable error);

    void onEventSendSuccess(String event, String requestId);

    void onEventSendFailure(String event, int reason, String requestId, Throwable error);

    void onOtherError(int reason, Throwable error);
}
