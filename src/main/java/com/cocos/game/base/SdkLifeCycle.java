/*
 * Forwards Activity lifecycle callbacks to the channel held in the public channel field. Each
 * method does nothing while channel is null, so callbacks that arrive before a subclass assigns a
 * channel are dropped, not queued. onKeyDown is the only method with a result: it returns the
 * channel's answer, or true when there is no channel.
 */
package com.cocos.game.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.cocos.game.channel.BaseChannel;

public class SdkLifeCycle{

    /**
     * Null until something assigns it, for example XXGameSDK.initChannel through SdkBase.init.
     * Every forwarding method checks it before use.
     */
    public BaseChannel channel = null;

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (channel != null) {
            channel.onActivityResult(requestCode,resultCode,data);
        }
    }
    public void onBackPressed(){
        if (channel != null) {
            channel.onBackPressed();
        }
    }
    public void onConfigurationChanged(Configuration newConfig){
        if (channel != null) {
            channel.onConfigurationChanged(newConfig);
        }
    }
    public void onCreate(Bundle savedInstanceState){
        if (channel != null) {
            channel.onCreate(savedInstanceState);
        }
    }
    /**
     * Destroy is passed on, but this reference is kept. Only BaseChannel.onDestroy clears
     * anything, and that is its own activity.
     */
    public void onDestroy(){
        if (channel != null) {
            channel.onDestroy();
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (channel != null) {
            return channel.onKeyDown(keyCode,event);
        }
        // With no channel the key is reported as consumed (true), by Android's onKeyDown
        // convention, even though nothing handled it.
        return true;
    }
    public void onLowMemory(){
        if (channel != null) {
            channel.onLowMemory();
        }
    }
    public void onNewIntent(Intent intent){
        if (channel != null) {
            channel.onNewIntent(intent);
        }
    }
    public void onPause(){
        if (channel != null) {
            channel.onPause();
        }
    }
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults){
        if (channel != null) {
            channel.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
    public void onRestart(){
        if (channel != null) {
            channel.onRestart();
        }
    }
    public void onRestoreInstanceState(Bundle savedInstanceState){
        if (channel != null) {
            channel.onRestoreInstanceState(savedInstanceState);
        }
    }
    public void onResume(){
        if (channel != null) {
            channel.onResume();
        }
    }
    public void onSaveInstanceState(Bundle outState){
        if (channel != null) {
            channel.onSaveInstanceState(outState);
        }
    }
    public void onStart(){
        if (channel != null) {
            channel.onStart();
        }
    }
    public void onStop(){
        if (channel != null) {
            channel.onStop();
        }
    }
}
