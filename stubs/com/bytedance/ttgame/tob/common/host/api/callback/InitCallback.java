// Stand-in for the Douyin game SDK's init callback (see GBCommonSDK).
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(int errorCode, String msg);
}
