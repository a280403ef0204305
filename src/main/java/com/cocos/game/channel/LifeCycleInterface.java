/*
 * Set of Activity lifecycle callbacks that BaseChannel implements, so SdkLifeCycle can forward to
 * any channel through one type. The signatures follow the Android Activity methods. onKeyDown is
 * the only one that returns a value: whether the key was consumed.
 */
package com.cocos.game.channel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

public interface LifeCycleInterface {

    void onActivityResult(int request, int response, Intent data);
    void onBackPressed();
    void onConfigurationChanged(Configuration newConfig);
    void onCreate(Bundle savedInstanceState);
    void onDestroy();
    void onLowMemory();
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onNewIntent(Intent intent);
    void onPause();
    /**
     * Both arrays are marked NonNull, matching the annotations on SdkLifeCycle, although
     * BaseChannel's override omits them.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                    @NonNull int[] grantResults);
    void onRestart();
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onResume();
    void onSaveInstanceState(Bundle outState);
    void onStart();
    void onStop();
}
