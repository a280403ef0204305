/*
 * Application subclass that hooks third-party singletons into process start-up. In
 * attachBaseContext, FYAPP is initialised with this application, then FYCombine and FYADMediation
 * receive the base context, in that order; in onCreate, the same two receive the create callback.
 */
package com.cocos.game;

import android.app.Application;
import android.content.Context;

import com.brivania.admediation.FYADMediation;
import com.brivania.combine.FYCombine;
import com.brivania.core.base.FYAPP;

public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // The superclass call runs first so that the application has its base context before
        // anything is handed on.
        super.attachBaseContext(base);
        FYAPP.getInstance().init(this);
        FYCombine.getInstance().doApplicationAttachBaseContext(base);
        FYADMediation.getInstance().doApplicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FYCombine.getInstance().doApplicationOnCreate();
        FYADMediation.getInstance().doApplicationOnCreate();
    }

}
