/*
 * Base class for the SDK facade. init stores the given Activity in a static field and then asks
 * the subclass to build its channel. The static version and network helpers read that field, so
 * until init succeeds they pass null to AppUtils.
 */
package com.cocos.game.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.cocos.game.utils.AppUtils;

public abstract class SdkBase extends SdkLifeCycle {

    @SuppressLint("StaticFieldLeak")
    public static Activity staticActivity;

    public void init(Context context) {
        // A context that is not an Activity first clears the stored activity and then throws.
        // After a failed init, the static helpers therefore see null, and initChannel is not
        // called.
        if (context instanceof Activity) {
            staticActivity = (Activity) context;
        } else {
            staticActivity = null;
            throw new IllegalArgumentException("Context must be an Activity instance");
        }
        initChannel(staticActivity);
    }
    
    /**
     * 初始化渠道，由子类实现
     */
    protected abstract void initChannel(Activity activity);

    public static String getVersionName(){
        return AppUtils.getVersionName(staticActivity);
    }

    public static int getVersionCode(){
        return AppUtils.getVersionCode(staticActivity);
    }

    public static String getNetworkType(){
        return AppUtils.getNetworkType(staticActivity);
    }
}
