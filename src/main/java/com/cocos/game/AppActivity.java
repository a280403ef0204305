/*
 * Cocos game activity that hands its lifecycle, activity result, permission, configuration, saved
 * state and input callbacks to the XXGameSDK singleton. Most overrides call super first, so the
 * engine has handled the event before the SDK sees it; back and key presses go to the SDK first.
 * The debugger overlay is shown once, at creation.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivania.debuger.FYDebugger;
import com.cocos.game.base.XXGameSDK;
import com.cocos.lib.CocosActivity;

/**
 * The game activity: creates the SDK and forwards every activity callback to it.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init hands the SDK this activity, and it comes before onCreate so that call already has
        // it; both run after super, so the engine's setup is done first.
        XXGameSDK.shared().init(this);
        XXGameSDK.shared().onCreate(savedInstanceState);
        FYDebugger.getInstance().showDebugger(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XXGameSDK.shared().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XXGameSDK.shared().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XXGameSDK.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XXGameSDK.shared().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XXGameSDK.shared().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XXGameSDK.shared().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XXGameSDK.shared().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XXGameSDK.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XXGameSDK.shared().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XXGameSDK.shared().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XXGameSDK.shared().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        XXGameSDK.shared().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        XXGameSDK.shared().onLowMemory();
    }

    @Override
    public void onBackPressed() {
        // The SDK sees the back press before super, which by default finishes the activity, so it
        // acts while the activity is still running; it cannot stop super from running.
        XXGameSDK.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the SDK returns true the key is consumed and super never sees it; when it returns
        // false, the engine's default handling runs.
        return XXGameSDK.shared().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
