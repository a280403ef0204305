package com.cocos.game.channel;

import android.app.Activity;
import android.os.Build;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.cocos.game.base.SdkBase;
import com.cocos.game.params.JsInitParam;

/**
 * The channel the game's script reaches through XXGameSDK: each call goes to the SDK module that
 * serves it, and each answer goes back to the game as a Js*Param.
 */
public class XXGameChannel extends BaseChannel {

    public XXGameChannel(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        sendInitResult();
    }

    /** Answers initSDKCallBack with the configuration and this device's values. */
    private void sendInitResult() {
        JsInitParam param = new JsInitParam();
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        param.appId = config.FY_GAME_APPID;
        param.channelId = config.FY_GAME_CHANNELID;
        param.passportCode = FYCombineConfigManager.getInstance().getCombineExtra("passport_code");
        param.deviceId = FYDeviceInfo.getDeviceUUID();
        param.appVersionName = SdkBase.getVersionName();
        param.appVersionCode = SdkBase.getVersionCode();
        param.deviceBrand = Build.BRAND;
        param.deviceModel = Build.MODEL;
        param.deviceName = Build.DEVICE;
        param.deviceVersion = Build.VERSION.RELEASE;
        param.networkType = SdkBase.getNetworkType();
        param.sendToCocos();
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void switchAccount() {
    }

    @Override
    public void checkAuth() {
    }

    @Override
    public void userCenter(String str) {
    }

    @Override
    public void pay(String data) {
    }

    @Override
    public void initRewardAd(String data) {
    }

    @Override
    public void loadRewardAd(String data, boolean first) {
    }

    @Override
    public String isRewardAdLoad(String data) {
        return "0";
    }

    @Override
    public void showRewardAd(String data) {
    }

    @Override
    public void customerService(String str) {
    }

    @Override
    public void doADTrackingReport(String data) {
    }

    @Override
    public String getADTrackingData() {
        return "";
    }

    @Override
    public void tdAnalyticsPublicProperties(String data) {
    }

    @Override
    public void tdAnalyticsUserProperties(String data) {
    }

    @Override
    public void tdAnalyticsTrack(String key, String val) {
    }

    @Override
    public void tdAnalyticsLogin(String data) {
    }

    @Override
    public void gravityEngineInit(String data) {
    }

    @Override
    public void gravityRegisterEvent() {
    }

    @Override
    public void gravityBindTAThirdPlatform(String data) {
    }
}
