/*
 * Singleton facade that exposes account, payment, rewarded-ad, analytics and attribution
 * operations as static methods. Each method fetches the shared instance and passes its arguments
 * to the channel. initChannel sets that channel to an XXGameChannel when SdkBase.init is called on
 * the shared instance with an Activity. Before that, channel is null and these static calls throw
 * a NullPointerException.
 */
package com.cocos.game.base;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.cocos.game.channel.XXGameChannel;

public class XXGameSDK extends SdkBase{
    @SuppressLint("StaticFieldLeak")
    private static XXGameSDK instance;

    private XXGameSDK() {}
    /**
     * Creates the instance on the first call; later calls return the same object, which is where
     * init stores the channel.
     */
    public static XXGameSDK shared() {
        if (instance == null) {
            instance = new XXGameSDK();
        }
        return instance;
    }
    //初始化SDK
    public static void initSDK(){
        // Calls the channel's own init, which is separate from SdkBase.init. SdkBase.init must
        // already have run so that channel is set.
        XXGameSDK.shared().channel.init();
    }
    //登录
    public static void login(){
        XXGameSDK.shared().channel.login();
    }
    //登出
    public static void logout(){
        XXGameSDK.shared().channel.logout();
    }
    //切换账号
    public static void switchAccount(){
        XXGameSDK.shared().channel.switchAccount();
    }
    //检查认证
    public static void checkAuth(){
        XXGameSDK.shared().channel.checkAuth();
    }
    //用户中心
    public static void userCenter(String data){
        // The data string is passed on as is; its format is decided by the channel implementation,
        // and the same holds for the other string-taking methods below.
        XXGameSDK.shared().channel.userCenter(data);
    }
    //客户中心
    public static void customerService(String data){
        XXGameSDK.shared().channel.customerService(data);
    }
    //支付
    public static void pay(String data){
        XXGameSDK.shared().channel.pay(data);
    }
    //----------广告部分START----------
    //初始化广告
    public static void initRewardAd(String data){
        XXGameSDK.shared().channel.initRewardAd(data);
    }
    //加载广告
    public static void loadRewardAd(String data){
        // This path always passes false for the channel's first flag.
        XXGameSDK.shared().channel.loadRewardAd(data,false);
    }
    //检查广告是否加载成功
    public static String isRewardAdLoad(String data){
        // The channel's string answer is returned unchanged; the game side must parse it in
        // whatever form the channel produces.
        return XXGameSDK.shared().channel.isRewardAdLoad(data);
    }
    //展示广告
    public static void showRewardAd(String data){
        XXGameSDK.shared().channel.showRewardAd(data);
    }
    //数数-公共属性
    public static void tdAnalyticsPublicProperties(String data){
        XXGameSDK.shared().channel.tdAnalyticsPublicProperties(data);
    }
    //数数-用户属性
    public static void tdAnalyticsUserProperties(String data){
        XXGameSDK.shared().channel.tdAnalyticsUserProperties(data);
    }
    //数数-track
    public static void tdAnalyticsTrack(String key,String val){
        // The key and value go to the channel as two separate strings, not as one combined data
        // string.
        XXGameSDK.shared().channel.tdAnalyticsTrack(key,val);
    }
    //数数-login
    public static void tdAnalyticsLogin(String data){
        XXGameSDK.shared().channel.tdAnalyticsLogin(data);
    }
    //归因统计初始化
    public static void gravityEngineInit(String data){
        XXGameSDK.shared().channel.gravityEngineInit(data);
    }
    //归因注册事件
    public static void gravityRegisterEvent(){
        XXGameSDK.shared().channel.gravityRegisterEvent();
    }
    //归因设置TA第三方帐号ID映射
    public static void gravityBindTAThirdPlatform(String data){
        XXGameSDK.shared().channel.gravityBindTAThirdPlatform(data);
    }
    //归因广告跟踪上报
    public static void doADTrackingReport(String data){
        XXGameSDK.shared().channel.doADTrackingReport(data);
    }
    //事件追踪（空实现）
    public static void trackEvent(String key,String val){

    }

    @Override
    protected void initChannel(Activity activity) {
        // Runs from SdkBase.init with the activity that init has already checked. Each call to
        // init builds a new channel and replaces the previous one in the field.
        channel = new XXGameChannel(activity);
    }
}
