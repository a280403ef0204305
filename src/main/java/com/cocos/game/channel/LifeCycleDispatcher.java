/*
 * Static fan-out of activity callbacks. Each dispatch method that does something calls FYCombine
 * first and FYADMediation second, always in that order, and the private constructor keeps the
 * class from being instantiated. Only create, start, restart, resume, pause, stop, new intent,
 * activity result and permission result reach the modules, and a new module has to be added to
 * each of those methods to get them all.
 */
package com.cocos.game.channel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivania.admediation.FYADMediation;
import com.brivania.combine.FYCombine;

/**
 * Hands a channel's activity callbacks on to the modules that take them: FYCombine's ad-tracking
 * container and FYADMediation's container. Callbacks no module takes end here.
 */
public final class LifeCycleDispatcher {

    private LifeCycleDispatcher() {}

    public static void dispatchActivityResult(BaseChannel channel, int requestCode, int resultCode, Intent data) {
        // Both modules get every result, and nothing here filters by requestCode, so each module
        // has to ignore codes it did not start.
        FYCombine.getInstance().onActivityResult(requestCode, resultCode, data);
        FYADMediation.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void dispatchBackPressed(BaseChannel channel) {
    }

    public static void dispatchConfigurationChanged(BaseChannel channel, Configuration newConfig) {
    }

    public static void dispatchCreate(BaseChannel channel, Bundle savedInstanceState) {
        // The modules' onCreate takes no arguments, so savedInstanceState reaches neither of them.
        FYCombine.getInstance().onCreate();
        FYADMediation.getInstance().onCreate();
    }

    /** No module handles keys, so the key is left to the activity. */
    public static boolean dispatchKeyDown(BaseChannel channel, int keyCode, KeyEvent event) {
        return false;
    }

    public static void dispatchLowMemory(BaseChannel channel) {
    }

    public static void dispatchNewIntent(BaseChannel channel, Intent intent) {
        FYCombine.getInstance().onNewIntent(intent);
        FYADMediation.getInstance().onNewIntent(intent);
    }

    public static void dispatchPause(BaseChannel channel) {
        // Android's pause and resume are delivered as the modules' onPaused and onResumed; the
        // order stays FYCombine first, then FYADMediation.
        FYCombine.getInstance().onPaused();
        FYADMediation.getInstance().onPaused();
    }

    public static void dispatchRequestPermissionsResult(BaseChannel channel, int requestCode, String[] permissions, int[] grantResults) {
        // As with activity results, the same permission result goes to both modules, with no
        // filtering.
        FYCombine.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        FYADMediation.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void dispatchRestart(BaseChannel channel) {
        FYCombine.getInstance().onRestart();
        FYADMediation.getInstance().onRestart();
    }

    public static void dispatchRestoreInstanceState(BaseChannel channel, Bundle savedInstanceState) {
    }

    public static void dispatchResume(BaseChannel channel) {
        FYCombine.getInstance().onResumed();
        FYADMediation.getInstance().onResumed();
    }

    public static void dispatchSaveInstanceState(BaseChannel channel, Bundle outState) {
    }

    public static void dispatchStart(BaseChannel channel) {
        FYCombine.getInstance().onStart();
        FYADMediation.getInstance().onStart();
    }

    public static void dispatchStop(BaseChannel channel) {
        FYCombine.getInstance().onStop();
        FYADMediation.getInstance().onStop();
    }
}
