/*
 * Abstract channel that receives forwarded Activity lifecycle callbacks and declares the SDK
 * operations every concrete channel must implement. Each lifecycle method except onDestroy passes
 * itself and its arguments to the matching static method of LifeCycleDispatcher. onKeyDown returns
 * whatever the dispatcher returns. onDestroy only clears mActivity, and so it is the one callback
 * that is not dispatched.
 */
package com.cocos.game.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class BaseChannel implements LifeCycleInterface {
    /**
     * Set by the constructor and cleared in onDestroy. Subclasses read it directly, so code that
     * runs after destroy finds null here.
     */
    protected Activity mActivity;
    
    /**
     * The activity comes from XXGameSDK.initChannel, which receives the instance that SdkBase.init
     * has checked.
     */
    public BaseChannel(Activity activity) {
        mActivity = activity;
    }
    
    //生命周期
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LifeCycleDispatcher.dispatchActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed(){
        LifeCycleDispatcher.dispatchBackPressed(this);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        LifeCycleDispatcher.dispatchConfigurationChanged(this, newConfig);
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        LifeCycleDispatcher.dispatchCreate(this, savedInstanceState);
    }
    @Override
    public void onDestroy(){
       // Unlike the other callbacks, destroy is not passed to LifeCycleDispatcher. Dropping the
       // reference means this object no longer holds the destroyed Activity, and a subclass that
       // overrides this method keeps that only if it calls super.
       mActivity = null;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The dispatcher's boolean travels back unchanged through SdkLifeCycle.onKeyDown to
        // whoever forwarded the key event.
        return LifeCycleDispatcher.dispatchKeyDown(this, keyCode, event);
    }
    @Override
    public void onLowMemory(){
        LifeCycleDispatcher.dispatchLowMemory(this);
    }
    @Override
    public void onNewIntent(Intent intent){
        LifeCycleDispatcher.dispatchNewIntent(this, intent);
    }
    @Override
    public void onPause(){
        LifeCycleDispatcher.dispatchPause(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        LifeCycleDispatcher.dispatchRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    @Override
    public void onRestart(){
        LifeCycleDispatcher.dispatchRestart(this);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        LifeCycleDispatcher.dispatchRestoreInstanceState(this, savedInstanceState);
    }
    @Override
    public void onResume(){
        LifeCycleDispatcher.dispatchResume(this);
    }
    @Override
    public void onSaveInstanceState(Bundle outState){
        LifeCycleDispatcher.dispatchSaveInstanceState(this, outState);
    }
    @Override
    public void onStart(){
        LifeCycleDispatcher.dispatchStart(this);
    }
    @Override
    public void onStop(){
        LifeCycleDispatcher.dispatchStop(this);
    }

    //作为基类，强制每个子类实现一遍
    public abstract void init();
    /**
     * These abstract methods match the static methods of XXGameSDK one for one, except
     * getADTrackingData, so a new channel must implement each of them.
     */
    public abstract void login();
    public abstract void logout();
    public abstract void switchAccount();
    public abstract void checkAuth();
    public abstract void userCenter(String str);
    public abstract void pay(String data);
    public abstract void initRewardAd(String data);
    /**
     * XXGameSDK.loadRewardAd always passes false for first; any other value has to come from a
     * caller inside the channel.
     */
    public abstract void loadRewardAd(String data,boolean first);
    /**
     * Returns a String rather than a boolean; its encoding is up to each subclass and is returned
     * as is by XXGameSDK.isRewardAdLoad.
     */
    public abstract String isRewardAdLoad(String data);
    public abstract void showRewardAd(String data);
    public abstract void customerService(String str);
    //广告跟踪
    public abstract void doADTrackingReport(String data);
    /**
     * Has no forwarding method in XXGameSDK, unlike the other abstract operations here.
     */
    public abstract String getADTrackingData();
    //数数统计
    public abstract void tdAnalyticsPublicProperties(String data);
    public abstract void tdAnalyticsUserProperties(String data);
    public abstract void tdAnalyticsTrack(String key,String val);
    public abstract void tdAnalyticsLogin(String data);
    public abstract void gravityEngineInit(String data);
    public abstract void gravityRegisterEvent();
    public abstract void gravityBindTAThirdPlatform(String data);
}
