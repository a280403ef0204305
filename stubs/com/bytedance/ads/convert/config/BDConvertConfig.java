// Stand-in for the Juliang conversion SDK's settings (see BDConvert); only the launch flag and the callback
// change what the stand-in does.
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;

public class BDConvertConfig {
    private boolean autoSendLaunchEvent;
    private BDConvertLifecycleCallback lifecycleCallback;

    public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
        this.autoSendLaunchEvent = autoSendLaunchEvent;
    }

    public boolean isAutoSendLaunchEvent() {
        return autoSendLaunchEvent;
    }

    public void setEnableLog(boolean enableLog) {
        // the stand-in has no log, play sessions or device ids to turn on
    }

    public void setPlaySessionEnable(boolean playSessionEnable) {
        // the stand-in has no log, play sessions or device ids to turn on
    }

    public void setEnableOAID(boolean enableOAID) {
        // the stand-in has no log, play sessions or device ids to turn on
    }

    public void setLifecycleCallback(BDConvertLifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    public BDConvertLifecycleCallback getLifecycleCallback() {
        return lifecycleCallback;
    }
}
