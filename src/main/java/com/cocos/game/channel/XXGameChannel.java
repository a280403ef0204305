/*
 * Connects the game script's calls to the SDK modules and sends each result back to the game as a
 * Js*Param through sendToCocos. Start-up is a chain of callbacks: consent, then the account
 * platform's init, then customer service, anti-addiction, ad tracking and finally the init answer.
 * The account platform's InitListener, installed once during init, also delivers the later login,
 * logout, pay and bind results, so login, logout, pay and userCenter rely on init having finished.
 * Pay keeps the current order in fields that its answer reads back.
 */
package com.cocos.game.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import app.sdk.data.CodeHolder;
import app.sdk.data.CodeResult;
import app.sdk.data.GameConfig;
import app.sdk.data.LaunchParams;
import app.sdk.data.LocalizedResponse;
import app.sdk.data.LoginResult;
import app.sdk.data.PayOrder;
import app.sdk.data.SessionState;
import app.sdk.data.StatusReply;
import app.sdk.data.StatusResult;
import cn.gravity.android.GravityEngineSDK;
import cn.thinkingdata.analytics.TDAnalytics;
import com.brivania.admediation.FYADMediation;
import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMInitInfo;
import com.brivania.admediation.bean.FYAMResponse;
import com.brivania.antiaddiction.FYAntiAddiction;
import com.brivania.antiaddiction.listener.FYHealthListener;
import com.brivania.antiaddiction.model.FYANHealthResponse;
import com.brivania.antiaddiction.model.FYANUserInfo;
import com.brivania.combine.FYCombine;
import com.brivania.combine.activity.FYCombineUseCenterActivity;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.privacy.FYPrivacy;
import com.brivania.privacy.bean.FYPRResponse;
import com.brivania.privacy.listener.FYPRAuthCallback;
import com.brivania.service.FYService;
import com.brivania.service.model.FYSInitInfo;
import com.cocos.game.base.SdkBase;
import com.cocos.game.params.JsAccountBindParam;
import com.cocos.game.params.JsExitGameParam;
import com.cocos.game.params.JsGravityInitParam;
import com.cocos.game.params.JsInitParam;
import com.cocos.game.params.JsLoginParam;
import com.cocos.game.params.JsLogoutParam;
import com.cocos.game.params.JsPayParam;
import com.cocos.game.params.JsRealNameParam;
import com.cocos.game.params.JsRewardAdParam;
import listener.InitListener;
import platform.PrivacySdkListener;
import privacy.account.PrivacyActionHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel the game's script reaches through XXGameSDK: each call goes to the SDK module that
 * serves it, and each answer goes back to the game as a Js*Param.
 */
public class XXGameChannel extends BaseChannel {

    public XXGameChannel(Activity activity) {
        super(activity);
    }

    /**
     * initSDK: privacy consent when not yet agreed, then the platform's init; once the platform is ready,
     * the customer service, anti-addiction and ad-tracking inits, then initSDKCallBack.
     */
    @Override
    public void init() {
        // Nothing else starts before consent: a refusal ends the chain with an exit message, and
        // none of the later inits run.
        askConsent();
    }

    /** Privacy consent: calls initPlatform() once the user has agreed. */
    private void askConsent() {
        FYPrivacy.getInstance().init(new FYPRAuthCallback() {
            @Override
            public void authCallback(FYPRResponse response) {
                // Only status 1 counts as agreement; every other status, whatever its value, is
                // sent to the game as an exit, with that status as the code.
                if (response.getStatus() == 1) {
                    initPlatform();
                } else {
                    // "不同意并退出": the game hears the refusal as the exit, with the status and message.
                    JsExitGameParam param = new JsExitGameParam();
                    param.code = response.getStatus();
                    param.errorMsg = response.getMessage();
                    param.sendToCocos();
                }
            }
        });
    }

    /** The account platform. */
    private final PrivacySdkListener accountPlatform = new PrivacyActionHandler();

    /** The account platform's init: calls onPlatformReady() when it is done. */
    private void initPlatform() {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        // GameConfig carries the same app id, key and channel that the other modules read from
        // FYCoreConfigManager, so every module identifies the same game.
        GameConfig gameConfig = new GameConfig();
        gameConfig.setAppId(config.FY_GAME_APPID);
        gameConfig.setAppKey(config.FY_GAME_APPKEY);
        gameConfig.setChannelId(config.FY_GAME_CHANNELID);
        gameConfig.setOrientation(config.FY_GAME_ORIENTATION);
        // The user center shows it as the combine module's version.
        gameConfig.setExtra(FYCombine.getInstance().version());
        // The listener is installed once and stays in place: the session's later login, logout,
        // pay and bind results arrive here, not at the calls that caused them.
        accountPlatform.initSdk(gameConfig, new InitListener() {
            @Override
            public void initCallback(StatusReply callbackInfo) {
                // The reply's content is not read: any init reply, success or not, leads on to the
                // other modules' inits.
                onPlatformReady();
            }

            @Override
            public void loginCallback(LoginResult result) {
                answerLogin(result);
            }

            @Override
            public void logoutCallback(CodeHolder callbackInfo) {
                new JsLogoutParam().sendToCocos();
            }

            @Override
            public void payCallback(CodeResult result) {
                // Only the code is passed on; the order ids come from the fields pay set.
                answerPay(result.getCode());
            }

            @Override
            public void bindCallBack(StatusResult result) {
                JsAccountBindParam param = new JsAccountBindParam();
                param.code = result.getCode();
                param.errorMsg = result.getMessage();
                param.sendToCocos();
            }
        });
    }

    private void onPlatformReady() {
        // sendInitResult comes last because it reads TDAnalytics.getDistinctId, and that way the
        // read follows TDAnalytics.init in initAdTracking; the game hears initSDKCallBack only
        // after every module has been started.
        initCustomerService();
        initAntiAddiction();
        initAdTracking();
        sendInitResult();
    }

    /** Customer service. */
    private void initCustomerService() {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        FYSInitInfo initInfo = new FYSInitInfo();
        initInfo.setAppId(config.FY_GAME_APPID);
        initInfo.setChannelId(config.FY_GAME_CHANNELID);
        initInfo.setAppKey(config.FY_GAME_APPKEY);
        // All three values come from the same FYCoreConfigManager fields the platform's GameConfig
        // used.
        FYService.getInstance().doInit(initInfo);
    }

    /**
     * Anti-addiction config: sets the listener whose results answer realNameCallBack (the
     * status as code: 0 passed, 10001 refused or left, 10002 sent offline) and loads the config,
     * which FYANConfigManager retries until it loads.
     */
    private void initAntiAddiction() {
        FYAntiAddiction antiAddiction = FYAntiAddiction.getInstance();
        // The listener is set before init, so it is already in place when loginCheck in
        // checkRealName later answers through it.
        antiAddiction.setHealthListener(new FYHealthListener() {
            @Override
            public void loginCheckCallback(FYANHealthResponse response) {
                answer(response);
            }

            @Override
            public void onlineCheckCallback(FYANHealthResponse response) {
                answer(response);
            }

            @Override
            public void showPayAlertCallback(FYANHealthResponse response) {
                // Nothing in this build asks the module for a payment limit.
            }

            private void answer(FYANHealthResponse response) {
                JsRealNameParam param = new JsRealNameParam();
                param.code = response.getStatus();
                // On success the message is blanked; otherwise String.valueOf turns a missing
                // message into the text "null", so status 10001 with no message sends "null".
                param.errorMsg = response.getStatus() == 0 ? "" : String.valueOf(response.getMessage());
                param.sendToCocos();
            }
        });
        antiAddiction.init();
    }

    /**
     * Ad tracking: starts the ad networks with the listener of the user center's switch, and
     * the ThinkingData analytics with the app's id and server.
     */
    private void initAdTracking() {
        FYCombine.getInstance().doInit(new FYCombine.FYCombineCallback() {
            @Override
            public void logoutCallback(FYCombineResponse response) {
                // A switch leaves the platform's session too, so the next login asks for an account;
                // the platform's logout answers logOutCallBack.
                accountPlatform.logout();
            }
        });
        FYCombineConfigManager combineConfig = FYCombineConfigManager.getInstance();
        TDAnalytics.init(mActivity, combineConfig.getCombineExtra("td_app_id"),
                combineConfig.getCombineExtra("td_server_url"));
    }

    /** Answers initSDKCallBack with the configuration and this device's values. */
    private void sendInitResult() {
        JsInitParam param = new JsInitParam();
        // Values are gathered when the answer is built, after all module inits, so the network
        // type is the one at the moment init finishes.
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        param.appId = config.FY_GAME_APPID;
        param.channelId = config.FY_GAME_CHANNELID;
        param.passportCode = FYCombineConfigManager.getInstance().getCombineExtra("passport_code");
        param.channelTemplateCode = FYCombine.getInstance().getChannelTemplateCode();
        param.tdDistinctId = FYStringUtils.clearNull(TDAnalytics.getDistinctId());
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

    /** Platform login: on success it answers loginCallBack, then calls onLoggedIn. */
    @Override
    public void login() {
        // The result comes back through the InitListener's loginCallback set in initPlatform, not
        // from this call.
        accountPlatform.enterGame();
    }

    /** The platform's login result: a login (status 0) or a closed login dialog (310202). */
    private void answerLogin(LoginResult result) {
        JsLoginParam param = new JsLoginParam();
        param.code = result.getStatus();
        param.errorMsg = result.getMessage();
        // A failed or closed login, such as 310202, sends only code and message and skips both the
        // anti-addiction check and the ad-tracking login.
        if (result.getStatus() != 0) {
            param.sendToCocos();
            return;
        }
        // The platform has one id per account: it serves as user, open and union id.
        param.userId = result.getUserId();
        param.openId = result.getUserId();
        param.unionId = result.getUserId();
        param.token = result.getToken();
        param.identityAge = result.getAge();
        param.channelId = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;
        param.passportCode = FYCombineConfigManager.getInstance().getCombineExtra("passport_code");
        // The game is answered first; the real-name check and ad tracking start only after it.
        param.sendToCocos();
        // The tracking map uses the same user id for open_id and union_id, the keys answerPay also
        // uses.
        Map<String, String> loginData = new HashMap<>();
        loginData.put("open_id", result.getUserId());
        loginData.put("union_id", result.getUserId());
        // The platform's login answer does not tell whether the account is new.
        onLoggedIn(result.getUserId(), loginData, false);
    }

    /** After a successful login: the anti-addiction check and the ad-tracking login. */
    private void onLoggedIn(String unionId, Map<String, String> loginData, boolean newAccount) {
        checkRealName(unionId);
        trackLogin(loginData, newAccount);
    }

    /** Anti-addiction login check: answers realNameCallBack. */
    private void checkRealName(String unionId) {
        FYANUserInfo userInfo = new FYANUserInfo();
        // The platform's one id per account is also its open id.
        userInfo.setOpenId(unionId);
        userInfo.setUnionId(unionId);
        // The result returns through the health listener set in initAntiAddiction and reaches the
        // game as realNameCallBack.
        FYAntiAddiction.getInstance().loginCheck(userInfo);
    }

    /** Ad-tracking login / regist. */
    private void trackLogin(Map<String, String> loginData, boolean newAccount) {
        if (newAccount) {
            // A new account is registered before its login is tracked, so the tracker sees the
            // registration first.
            FYCombine.getInstance().doRegist(loginData);
        }
        FYCombine.getInstance().doLogin(loginData);
    }

    @Override
    public void logout() {
        // The answer comes through logoutCallback as a JsLogoutParam with its default fields.
        accountPlatform.logout();
    }

    @Override
    public void switchAccount() {
        Activity top = FYAPP.getInstance().getTopActivity();
        // Needs an activity on top: if getTopActivity returns null, this line throws a
        // NullPointerException.
        top.startActivity(new Intent(top, FYCombineUseCenterActivity.class));
    }

    @Override
    public void checkAuth() {
        FYPrivacy.getInstance().checkAuth();
    }

    @Override
    public void userCenter(String str) {
        accountPlatform.openUserCenter(LaunchParams.getInstance());
    }

    /** The order on pay, whose ids payCallBack carries back. */
    private PayOrder payOrder = new PayOrder();
    /**
     * Only one order is held: each pay replaces both fields, and answerPay reads whatever the
     * latest pay set.
     */
    private String gameOrderId = "";

    /**
     * Payment: the game's order {"orderId" (the platform's), "gameOrderId", "productId",
     * "productName", "payAmount" (whole fen), "notifyUrl"} goes to the platform's pay dialog, which
     * answers payCallBack. Without an order id or a whole amount it answers 9001 at once.
     */
    @Override
    public void pay(String data) {
        JSONObject json = FYJSONUtils.jsonToJSONObject(data);
        // A null parse result becomes an empty object, so every field is empty and the check below
        // answers 9001.
        if (json == null) {
            json = new JSONObject();
        }
        // The order is replaced before the checks, so even a 9001 answer carries this order's ids.
        payOrder = new PayOrder();
        payOrder.setOrderId(json.optString("orderId"));
        payOrder.setPayAmount(json.optString("payAmount"));
        payOrder.setProductId(json.optString("productId"));
        payOrder.setDescription(json.optString("productName"));
        payOrder.setNotifyUrl(json.optString("notifyUrl"));
        gameOrderId = json.optString("gameOrderId");
        // The amount must be digits only: "600" passes, while "6.00", "-1" or "" answer 9001 at
        // once, without opening the dialog.
        if (payOrder.getOrderId().isEmpty() || !payOrder.getPayAmount().matches("\\d+")) {
            answerPay(9001);
            return;
        }
        accountPlatform.showPayment(payOrder);
    }

    /** payCallBack with the order's ids: 0 paid, -1 refused, 310405 cancelled, 9001 a bad order. */
    private void answerPay(int code) {
        LocalizedResponse text = new LocalizedResponse();
        // The message sent with the code comes from a LocalizedResponse given this status, passed
        // through clearNull.
        text.setStatus(code);
        JsPayParam param = new JsPayParam();
        param.code = code;
        param.errorMsg = FYStringUtils.clearNull(text.getMessage());
        param.orderId = payOrder.getOrderId();
        param.gameOrderId = gameOrderId;
        param.sendToCocos();
        // Only a paid order (code 0) is tracked; the user id comes from SessionState, not from the
        // order, and serves as both open_id and union_id, as in answerLogin.
        if (code == 0) {
            Map<String, String> orderData = new HashMap<>();
            String userId = SessionState.getInstance().getUserId();
            orderData.put("order_id", payOrder.getOrderId());
            orderData.put("goods_id", payOrder.getProductId());
            orderData.put("goods_name", payOrder.getDescription());
            orderData.put("pay_amount", payOrder.getPayAmount());
            orderData.put("union_id", userId);
            orderData.put("open_id", userId);
            trackPay(orderData);
        }
    }

    /** Ad-tracking pay. */
    private void trackPay(Map<String, String> orderData) {
        FYCombine.getInstance().doPay(orderData);
    }

    /** Reward ads: the ad module's answers, each a rewardAdCallBack with its status as the code. */
    private final FYADMediation.FYADMediationContainerCallback rewardAdCallback = new FYADMediation.FYADMediationContainerCallback() {
        @Override
        public void fyamInitCallback(FYAMResponse response) {
            // The ad module's init answer is reported with the Load type.
            send(response, JsRewardAdParam.Load);
        }

        @Override
        public void fyamRewardCallback(FYAMResponse response) {
            // 210206 (placement not usable) and 210207 (load started) answer a load, the others a show.
            int status = response.getStatus();
            send(response, status == 210206 || status == 210207 ? JsRewardAdParam.Load : JsRewardAdParam.Show);
        }

        // Every answer uses the status as code and the module's message as text; only the type
        // tells a load from a show.
        private void send(FYAMResponse response, int type) {
            JsRewardAdParam param = new JsRewardAdParam();
            param.type = type;
            param.code = response.getStatus();
            param.errorMsg = response.getMessage();
            param.sendToCocos();
        }
    };

    /** Reward ads: fetches the placement map, then starts the ad SDK. */
    @Override
    public void initRewardAd(String data) {
        // Later load and show answers come through the callback given here, since loadReward and
        // showReward take none.
        FYADMediation.getInstance().doInit(new FYAMInitInfo(), rewardAdCallback);
    }

    @Override
    public void loadRewardAd(String data, boolean first) {
        FYADMediation.getInstance().loadReward(rewardAdInfo(data));
    }

    @Override
    public String isRewardAdLoad(String data) {
        return FYADMediation.getInstance().isRewardLoad(rewardAdInfo(data));
    }

    @Override
    public void showRewardAd(String data) {
        FYADMediation.getInstance().showReward(rewardAdInfo(data));
    }

    /** The game's ad data {"placementId": "..."} as the ad module's request. */
    private static FYAMInfo rewardAdInfo(String data) {
        JSONObject json = FYJSONUtils.jsonToJSONObject(data);
        FYAMInfo info = new FYAMInfo();
        // A null parse result gives an empty placement id, and optString also gives "" when the
        // key is absent, so "{}" sends "".
        info.setPlacementId(json == null ? "" : json.optString("placementId"));
        return info;
    }

    /**
     * Customer service: by the fields the data carries, in game (serverId), before entering
     * the game (openId) or before login; the game's version is the app's when the data has none.
     */
    @Override
    public void customerService(String str) {
        JSONObject data = FYJSONUtils.jsonToJSONObject(str);
        // A null parse result becomes an empty object, which then falls through to beforeLogin.
        if (data == null) {
            data = new JSONObject();
        }
        try {
            // The app's version is filled in only when the game sent none or an empty one, so a
            // version the game sends wins.
            if (data.optString("gameVersion").isEmpty()) {
                data.put("gameVersion", SdkBase.getVersionName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // serverId wins over openId: {"serverId":"s1","openId":"o1"} goes to afterEnterGame,
        // {"openId":"o1"} to beforeEnterGame and {} to beforeLogin.
        String funcName = !data.optString("serverId").isEmpty() ? "afterEnterGame"
                : !data.optString("openId").isEmpty() ? "beforeEnterGame" : "beforeLogin";
        // The whole object goes to the page, including gameVersion and any extra fields the game
        // sent.
        FYService.getInstance().bridgeCallFunc(funcName, data.toString());
    }

    @Override
    public void doADTrackingReport(String data) {
        // The game's event {"type": "CREATE" (role created) | "ENTER" (role entered), "playerId": ...}.
        JSONObject json = FYJSONUtils.jsonToJSONObject(data);
        if (json == null) {
            json = new JSONObject();
        }
        // The full event, type included, is passed as the map; a missing type gives "".
        FYCombine.getInstance().doADTrackingReport(json.optString("type"), FYJSONUtils.jsonToMap(json.toString()));
    }

    @Override
    public String getADTrackingData() {
        return FYCombine.getInstance().getADTrackingData();
    }

    /** ThinkingData: the JSON properties sent with every later event. */
    @Override
    public void tdAnalyticsPublicProperties(String data) {
        TDAnalytics.setSuperProperties(FYJSONUtils.jsonToJSONObject(data));
    }

    /** ThinkingData: the JSON properties of the user. */
    @Override
    public void tdAnalyticsUserProperties(String data) {
        TDAnalytics.userSet(FYJSONUtils.jsonToJSONObject(data));
    }

    /** ThinkingData: the event named key with the JSON properties val. */
    @Override
    public void tdAnalyticsTrack(String key, String val) {
        TDAnalytics.track(key, FYJSONUtils.jsonToJSONObject(val));
    }

    /** ThinkingData: data is the game's account id. */
    @Override
    public void tdAnalyticsLogin(String data) {
        TDAnalytics.login(data);
    }

    /** Gravity Engine: data {"clientId": the user's id}; the app's access token is configured. Answers gravityEngineInitCallBack. */
    @Override
    public void gravityEngineInit(String data) {
        JSONObject json = FYJSONUtils.jsonToJSONObject(data);
        // The access token comes from the combine config's gravity_access_token extra; missing
        // data gives an empty clientId.
        GravityEngineSDK.initialize(mActivity,
                FYCombineConfigManager.getInstance().getCombineExtra("gravity_access_token"),
                json == null ? "" : json.optString("clientId"), new GravityEngineSDK.InitializeCallback() {
                    @Override
                    public void onSuccess() {
                        // Success sends a JsGravityInitParam with its default code and message.
                        new JsGravityInitParam().sendToCocos();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        JsGravityInitParam param = new JsGravityInitParam();
                        // Failure sends code -1 with the engine's error text.
                        param.code = -1;
                        param.errorMsg = errorMsg;
                        param.sendToCocos();
                    }
                });
    }

    @Override
    public void gravityRegisterEvent() {
        GravityEngineSDK.trackRegister();
    }

    /** Gravity Engine: maps the user to the ThinkingData account data and this device's ThinkingData id. */
    @Override
    public void gravityBindTAThirdPlatform(String data) {
        // The distinct id is read at call time, so it is whatever id TDAnalytics holds then.
        GravityEngineSDK.bindTAThirdPlatform(data, TDAnalytics.getDistinctId());
    }
}
