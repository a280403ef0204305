/*
 * Bridges the game's ad mediation protocol to the WindMill rewarded-video SDK; of its methods,
 * only initialization and the rewarded-video calls do any work. doInit starts the SDK with an app
 * id read from the combined ad config and reports the outcome through the callback given to
 * setCallback, so setCallback has to run first. Each rewarded call resolves the game's placement
 * id, through the server config map, to an ap_id, and shares one WMRewardAd per ap_id: loadReward
 * creates it, and showReward and isRewardLoad use it. SDK events reach listeners attached when the
 * ad is created and are forwarded as status codes, tagged with the game placement last recorded
 * for that ap_id. Failed loads are retried later on the main thread; closes and play errors reload
 * at once.
 */
package com.brivania.admediation.third;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brivania.admediation.FYADMediation;
import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMInitInfo;
import com.brivania.admediation.bean.FYAMLoadBannerInfo;
import com.brivania.admediation.bean.FYAMResponse;
import com.brivania.admediation.manager.FYADCombineConfigManager;
import com.brivania.admediation.manager.FYAMServerConfigManager;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYStringUtils;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.AutoAdLoadListener;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FYADMediationContainer implements FYADMediation.FYADMediationContainerProtocol {
    /**
     * Sent with every log event as the project name by LogService.init.
     */
    public static final String NAME = "TADtobid";//广告聚合名称
    public static final String INTERNAL_VERSION = "10464";//内部版本号
    /**
     * Sent with every log event as the project version by LogService.init.
     */
    public static final String VERSION = "3.4.24";//版本号
    /**
     * Set by setCallback and used without a null check by doInit's listener and by every rewarded
     * path, so it must be set before any of them runs.
     */
    private FYADMediation.FYADMediationContainerCallback mCallback;//回调
    /**
     * One ad object per ap_id, created on the first loadReward for that ap_id and never removed;
     * showReward and isRewardLoad only look here, so they find nothing until loadReward has run
     * for the same ap_id.
     */
    private Map<String, WMRewardAd> mRewardAdMap = new HashMap<>();//激励视频map
    /**
     * The game placement id of the latest load or show of each ap_id: the one the shared ad's
     * callbacks answer for.
     */
    private Map<String, String> mGamePlacementIds = new HashMap<>();
    /**
     * Consecutive load failures, keyed by the placement id the SDK passes to its listener; a load
     * success resets the count to 0, and the count sets the retry delay.
     */
    private Map<String, Integer> mFailureCountMap = new HashMap<>();
    /**
     * Bound to the main looper, so delayed reloads run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void doApplicationAttachBaseContext(Context base) {

    }

    @Override
    public void doApplicationOnCreate() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void doInit(FYAMInitInfo initInfo) {
        // The SDK instance is shared, so the listener below reports the result of this start call
        // to the container's callback.
        WindMillAd windMillAd = WindMillAd.sharedAds();//获取实例
        // The tobid_app_id entry of the combined ad config; it is logged and handed to the SDK
        // unchecked.
        String appId = FYADCombineConfigManager.getInstance().getADExtra("tobid_app_id");
        LogService.init()
                .eventId(FYADMediationContainer.class.getName() + "#doInit")
                .desc("广告聚合业务-调用doInit")
                .addExtra("tobidAppId", appId)
                .report();
        // Started with the application, not an activity, so initialization is not tied to any
        // screen.
        windMillAd.startWithAppId(FYAPP.getInstance().getApplication(), appId, new WindMillAd.WindMillAdInitListener() {
            @Override
            public void onInitSuccess() {
                LogService.init()
                        .eventId(FYADMediationContainer.class.getName() + "#doInit#onInitSuccess")
                        .desc("广告聚合业务-初始化成功")
                        .addExtra("appId", appId)
                        .report();
                FYAMResponse response = new FYAMResponse();
                // Status 210101 marks success and 210102 below marks failure; neither response
                // carries the SDK's error code or message, which go only to the log.
                response.setStatus(210101);
                mCallback.fyamInitCallback(response);
            }

            @Override
            public void onInitFailed(int error, String message) {
                LogService.init()
                        .eventId(FYADMediationContainer.class.getName() + "#doInit#onInitFailed")
                        .desc("广告聚合业务-初始化失败")
                        .addExtra("appId", appId)
                        .addExtra("errorCode", String.valueOf(error))
                        .addExtra("errorMsg", message)
                        .report();
                FYAMResponse response = new FYAMResponse();
                response.setStatus(210102);
                mCallback.fyamInitCallback(response);
            }
        });
    }

    @Override
    public void setCallback(FYADMediation.FYADMediationContainerCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setDev(boolean isDev) {

    }

    @Override
    public void setDevURLMap(Map devURLMap) {

    }

    @Override
    public void loadBanner(FYAMLoadBannerInfo loadBannerInfo) {

    }

    @Override
    public void showBanner(FYAMInfo info) {

    }

    @Override
    public String isBannerLoad(FYAMInfo info) {
        return null;
    }

    @Override
    public void loadReward(FYAMInfo info) {
        LogService.init()
                .eventId(FYADMediationContainer.class.getName() + "#loadReward")
                .desc("广告聚合业务-调用loadReward")
                .addExtra("placementId", info.getPlacementId())
                .report();
        // The server config maps a game placement id to a JSONObject carrying status and ap_id;
        // showReward and isRewardLoad run the same three checks in the same order.
        JSONObject serverInfo = (JSONObject) FYAMServerConfigManager.getInstance().getMap().get(info.getPlacementId());
        if (serverInfo == null) {
            LogService.init()
                    .eventId(FYADMediationContainer.class.getName() + "#loadReward#dataNull")
                    .desc("广告聚合业务-未找到游戏广告位匹配的广告ID")
                    .addExtra("placementId", info.getPlacementId())
                    .report();
            FYAMResponse response = new FYAMResponse();
            response.setMessage("未找到游戏广告位匹配的广告ID");
            response.setDataValue("placement_id", info.getPlacementId());
            response.setStatus(210206);
            mCallback.fyamRewardCallback(response);
            return;
        }
        // optInt gives 0 when status is missing, so a placement without a status counts as
        // disabled.
        if (serverInfo.optInt("status") == 0) {
            LogService.init()
                    .eventId(FYADMediationContainer.class.getName() + "#loadReward#statusDisabled")
                    .desc("广告聚合业务-游戏广告位未开启")
                    .addExtra("placementId", info.getPlacementId())
                    .report();
            FYAMResponse response = new FYAMResponse();
            response.setMessage("游戏广告位未开启");
            response.setDataValue("placement_id", info.getPlacementId());
            response.setStatus(210206);
            mCallback.fyamRewardCallback(response);
            return;
        }
        // optString gives an empty string when ap_id is missing, which the isEmpty check then
        // rejects.
        String adId = serverInfo.optString("ap_id");
        if (FYStringUtils.isEmpty(adId)) {
            LogService.init()
                    .eventId(FYADMediationContainer.class.getName() + "#loadReward#adIdEmpty")
                    .desc("广告聚合业务-广告ID为空")
                    .addExtra("placementId", info.getPlacementId())
                    .report();
            FYAMResponse response = new FYAMResponse();
            response.setMessage("广告ID为空");
            response.setDataValue("placement_id", info.getPlacementId());
            response.setStatus(210206);
            mCallback.fyamRewardCallback(response);
            return;
        }
        // Recorded on every load, whether or not the ad object already exists, so later events for
        // this ap_id carry this game placement until another load or show overwrites it.
        mGamePlacementIds.put(adId, info.getPlacementId());
        WMRewardAd wmRewardAd = mRewardAdMap.get(adId);
        // Only the call that creates the ad registers listeners. They answer for the game
        // placement of the latest load or show of this ap_id.
        if (wmRewardAd == null) {
            //创建广告请求参数
            String userId = FYDeviceInfo.getDeviceUUID();
            HashMap<String, String> options = new HashMap<>();
            // The request carries the ap_id, the device UUID as user id and no extra options.
            WMRewardAdRequest request = new WMRewardAdRequest(adId, userId, options);
            // The ad is built with whatever activity is on top now; showReward passes its own top
            // activity when showing.
            wmRewardAd = new WMRewardAd(FYAPP.getInstance().getTopActivity(), request);
            // Load results only log and update the failure count; the game hears of play start,
            // play error, click, close and reward.
            wmRewardAd.setRewardedAdListener(new WMRewardAdListener() {
                @Override
                public void onVideoAdLoadSuccess(String placementId) {
                    LogService.init()
                            .eventId(FYADMediationContainer.class.getName() + "#loadReward#onVideoAdLoadSuccess")
                            .desc("广告聚合业务-视频广告加载成功")
                            .addExtra("placementId", placementId)
                            .addExtra("gamePlacementId", mGamePlacementIds.get(adId))
                            .report();
                    // A success ends the failure streak, so the next failure starts again at a
                    // one-second delay.
                    mFailureCountMap.put(placementId, 0);
                }

                @Override
                public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                    int failureCount = mFailureCountMap.getOrDefault(placementId, 0) + 1;
                    mFailureCountMap.put(placementId, failureCount);
                    // 计算延迟时间（秒，每10次失败增加1秒）
                    long delaySeconds = (failureCount + 9) / 10; // 向上取整
                    // Worked values: failures 1 to 10 give (1+9)/10 up to (10+9)/10, that is 1
                    // second; failure 11 gives 20/10 = 2 seconds; failure 21 gives 30/10 = 3
                    // seconds.
                    long delayMillis = delaySeconds * 1000;
                    LogService.init()
                            .eventId(FYADMediationContainer.class.getName() + "#loadReward#onVideoAdLoadError")
                            .desc("广告聚合业务-视频广告加载失败")
                            .addExtra("placementId", placementId)
                            .addExtra("gamePlacementId", mGamePlacementIds.get(adId))
                            .addExtra("errorCode", String.valueOf(windMillError.getErrorCode()))
                            .addExtra("errorMsg", windMillError.getMessage())
                            .addExtra("delaySeconds", String.valueOf(delaySeconds))
                            .addExtra("failureCount", String.valueOf(failureCount))
                            .report();
                    //视频广告加载出错后延迟重新请求广告
                    if (mRewardAdMap.get(placementId) != null) {
                        // The map is checked again when the delay ends, and the retry finds an ad
                        // only when the SDK's placement id equals the ap_id key the ad was stored
                        // under.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WMRewardAd adByPlacementId = mRewardAdMap.get(placementId);
                                if (adByPlacementId != null) {
                                    adByPlacementId.loadAd();
                                }
                            }
                        }, delayMillis);
                    }
                }

                @Override
                public void onVideoAdPlayStart(AdInfo adInfo) {
                    LogService.init()
                            .eventId(FYADMediationContainer.class.getName() + "#loadReward#onVideoAdPlayStart")
                            .desc("广告聚合业务-视频广告开始播放")
                            .addExtra("placementId", adInfo.getPlacementId())
                            .addExtra("gamePlacementId", mGamePlacementIds.get(adId))
                            .report();
                    FYAMResponse response = new FYAMResponse();
                    // The game placement is read when the event fires, not when the listener was
                    // made, so it follows the latest load or show of this ap_id.
                    response.setDataValue("placement_id", mGamePlacementIds.get(adId));
                    // 210205 marks play start; the play error, click, close and reward handlers
                    // below send 210202, 210203, 210204 and 210201.
                    response.setStatus(210205);
                    mCallback.fyamRewardCallback(response);
                }

                @Override
                public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                    LogService.init()
                            .eventId(FYADMediationContainer.class.getName() + "#loadReward#onVideoAdPlayError")
                            .desc("广告聚合业务-视频广告播放失败")
                            .addExtra("placementId", placementId)
                            .addExtra("gamePlacementId", mGamePlacementIds.get(adId))
                            .addExtra("errorCode", String.valueOf(windMillError.getErrorCode()))
                            .addExtra("errorMsg", windMillError.getMessage())
                            .report();
                    FYAMResponse response = new FYAMResponse();
                    response.setDataValue("placement_id", mGamePlacementIds.get(adId));
                    response.setStatus(210202);
                    mCallback.fyamRewardCallback(response);
                    //视频广告播放出错后立即重新请求广告
                    WMRewardAd adByPlacementId = mRewardAdMap.get(placementId);
                    // A play error reloads at once, without the growing delay used after load
                    // errors, and does not change the failure count.
                    if (adByPlacementId != null) {
                        adByPlacementId.loadAd();
                    }
                }

                @Override
                public void onVideoAdPlayEnd(AdInfo adInfo) {
                    // Play end is logged only; the game learns of the reward from onVideoRewarded
                    // and of the close from onVideoAdClosed.
                    LogService.init()
                            .eventId(FYADMediationContainer.class.getName() + "#loadReward#onVideoAdPlayEnd")
                            .desc("广告聚合业务-视频广告播放结束")
                            .addExtra("placementId", adInfo.getPlacementId())
                            .addExtra("gamePlacementId", mGamePlacementIds.get(adId))
                            .report();
                }

                @Override
                public void onVideoAdClicked(AdInfo adInfo) {
                    LogService.init()
                            .eventId(FYADMediationContainer.class.getName() + "#loadReward#onVideoAdClicked")
                            .desc("广告聚合业务-视频广告被点击")
                            .addExtra("placementId", adInfo.getPlacementId())
                            .addExtra("gamePlacementId", mGamePlacementIds.get(adId))
                            .report();
                    FYAMResponse response = new FYAMResponse();
                    response.setDataValue("placement_id", mGamePlacementIds.get(adId));
                    response.setStatus(210203);
                    mCallback.fyamRewardCallback(response);
                }

                @Override
                public void onVideoAdClosed(AdInfo adInfo) {
                    LogService.init()
                            .eventId(FYADMediationContainer.class.getName() + "#loadReward#onVideoAdClosed")
                            .desc("广告聚合业务-视频广告关闭")
                            .addExtra("placementId", adInfo.getPlacementId())
                            .addExtra("gamePlacementId", mGamePlacementIds.get(adId))
                            .report();
                    FYAMResponse response = new FYAMResponse();
                    response.setDataValue("placement_id", mGamePlacementIds.get(adId));
                    response.setStatus(210204);
                    mCallback.fyamRewardCallback(response);
                    // Reloading after each close prepares the next show without another loadReward
                    // call; the ad is found by the placement id in the event's AdInfo.
                    WMRewardAd adByPlacementId = mRewardAdMap.get(adInfo.getPlacementId());
                    if (adByPlacementId != null) {
                        adByPlacementId.loadAd();
                    }
                }

                @Override
                public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                    LogService.init()
                            .eventId(FYADMediationContainer.class.getName() + "#loadReward#onVideoRewarded")
                            .desc("广告聚合业务-视频广告奖励发放")
                            .addExtra("placementId", adInfo.getPlacementId())
                            .addExtra("gamePlacementId", mGamePlacementIds.get(adId))
                            .report();
                    FYAMResponse response = new FYAMResponse();
                    response.setDataValue("placement_id", mGamePlacementIds.get(adId));
                    response.setStatus(210201);
                    mCallback.fyamRewardCallback(response);
                }
            });
            // Auto-load results are logged only: they neither touch the failure count nor reach
            // the game's callback.
            wmRewardAd.setAutoLoadListener(new AutoAdLoadListener() {
                @Override
                public void onAutoAdLoadSuccess(String placementId) {
                    LogService.init()
                            .eventId(FYADMediationContainer.class.getName() + "#loadReward#onAutoAdLoadSuccess")
                            .desc("广告聚合业务-视频广告自动加载成功")
                            .addExtra("placementId", placementId)
                            .addExtra("gamePlacementId", mGamePlacementIds.get(adId))
                            .report();
                }

                @Override
                public void onAutoAdLoadFail(WindMillError windMillError, String placementId) {
                    LogService.init()
                            .eventId(FYADMediationContainer.class.getName() + "#loadReward#onAutoAdLoadFail")
                            .desc("广告聚合业务-视频广告自动加载失败")
                            .addExtra("placementId", placementId)
                            .addExtra("gamePlacementId", mGamePlacementIds.get(adId))
                            .addExtra("errorCode", String.valueOf(windMillError.getErrorCode()))
                            .addExtra("errorMsg", windMillError.getMessage())
                            .report();
                }
            });
            // Stored only after both listeners are set, so no cached ad lacks them.
            mRewardAdMap.put(adId, wmRewardAd);
        }
        // loadAd runs on every loadReward, including repeat calls for an ap_id whose ad already
        // exists.
        wmRewardAd.loadAd();
        LogService.init()
                .eventId(FYADMediationContainer.class.getName() + "#loadReward#loadAd")
                .desc("广告聚合业务-开始加载广告")
                .addExtra("placementId", info.getPlacementId())
                .addExtra("adId", adId)
                .report();
        FYAMResponse response = new FYAMResponse();
        response.setDataValue("placement_id", info.getPlacementId());
        // 210207 is sent right after the request starts, before any load result; the game learns
        // whether an ad is ready from isRewardLoad.
        response.setStatus(210207);
        mCallback.fyamRewardCallback(response);
    }

    @Override
    public void showReward(FYAMInfo info) {
        LogService.init()
                .eventId(FYADMediationContainer.class.getName() + "#showReward")
                .desc("广告聚合业务-调用showReward")
                .addExtra("placementId", info.getPlacementId())
                .report();
        JSONObject serverInfo = (JSONObject) FYAMServerConfigManager.getInstance().getMap().get(info.getPlacementId());
        if (serverInfo == null) {
            LogService.init()
                    .eventId(FYADMediationContainer.class.getName() + "#showReward#dataNull")
                    .desc("广告聚合业务-未找到游戏广告位匹配的广告ID")
                    .addExtra("placementId", info.getPlacementId())
                    .report();
            FYAMResponse response = new FYAMResponse();
            response.setMessage("未找到游戏广告位匹配的广告ID");
            response.setDataValue("placement_id", info.getPlacementId());
            // Every refusal in showReward uses 210202, the same status a play error sends, and
            // differs only in the message.
            response.setStatus(210202);
            mCallback.fyamRewardCallback(response);
            return;
        }
        if (serverInfo.optInt("status") == 0) {
            LogService.init()
                    .eventId(FYADMediationContainer.class.getName() + "#showReward#statusDisabled")
                    .desc("广告聚合业务-游戏广告位未开启")
                    .addExtra("placementId", info.getPlacementId())
                    .report();
            FYAMResponse response = new FYAMResponse();
            response.setMessage("游戏广告位未开启");
            response.setDataValue("placement_id", info.getPlacementId());
            response.setStatus(210202);
            mCallback.fyamRewardCallback(response);
            return;
        }
        String adId = serverInfo.optString("ap_id");
        if (FYStringUtils.isEmpty(adId)) {
            LogService.init()
                    .eventId(FYADMediationContainer.class.getName() + "#showReward#adIdEmpty")
                    .desc("广告聚合业务-广告ID为空")
                    .addExtra("placementId", info.getPlacementId())
                    .report();
            FYAMResponse response = new FYAMResponse();
            response.setMessage("广告ID为空");
            response.setDataValue("placement_id", info.getPlacementId());
            response.setStatus(210202);
            mCallback.fyamRewardCallback(response);
            return;
        }
        WMRewardAd wmRewardAd = mRewardAdMap.get(adId);
        // A show before any loadReward for this ap_id is refused here and never reaches the SDK.
        if (wmRewardAd == null) {
            LogService.init()
                    .eventId(FYADMediationContainer.class.getName() + "#showReward#adNotLoaded")
                    .desc("广告聚合业务-未调用广告加载")
                    .addExtra("placementId", info.getPlacementId())
                    .addExtra("adId", adId)
                    .report();
            FYAMResponse response = new FYAMResponse();
            response.setMessage("未调用广告加载");
            response.setDataValue("placement_id", info.getPlacementId());
            response.setStatus(210202);
            mCallback.fyamRewardCallback(response);
            return;
        }
        LogService.init()
                .eventId(FYADMediationContainer.class.getName() + "#showReward#show")
                .desc("广告聚合业务-开始展示广告")
                .addExtra("placementId", info.getPlacementId())
                .addExtra("adId", adId)
                .report();
        // Set only after every check has passed, just before show, so the events of this show
        // carry this game placement even if another placement loaded the shared ad.
        mGamePlacementIds.put(adId, info.getPlacementId());
        HashMap<String, String> options = new HashMap<>();
        // Readiness is not checked here; callers learn it from isRewardLoad, and results arrive
        // through the listeners set in loadReward.
        wmRewardAd.show(FYAPP.getInstance().getTopActivity(), options);
    }

    @Override
    public String isRewardLoad(FYAMInfo info) {
        // Returns a string, "1" or "0", with no callback; each failed check gives "0".
        JSONObject serverInfo = (JSONObject) FYAMServerConfigManager.getInstance().getMap().get(info.getPlacementId());
        if (serverInfo == null) {
            LogService.init()
                    .eventId(FYADMediationContainer.class.getName() + "#isRewardLoad#dataNull")
                    .desc("广告聚合业务-未找到游戏广告位匹配的广告ID")
                    .addExtra("placementId", info.getPlacementId())
                    .report();
            return "0";
        }
        if (serverInfo.optInt("status") == 0) {
            LogService.init()
                    .eventId(FYADMediationContainer.class.getName() + "#isRewardLoad#statusDisabled")
                    .desc("广告聚合业务-游戏广告位未开启")
                    .addExtra("placementId", info.getPlacementId())
                    .report();
            return "0";
        }
        String adId = serverInfo.optString("ap_id");
        if (FYStringUtils.isEmpty(adId)) {
            LogService.init()
                    .eventId(FYADMediationContainer.class.getName() + "#isRewardLoad#adIdEmpty")
                    .desc("广告聚合业务-广告ID为空")
                    .addExtra("placementId", info.getPlacementId())
                    .report();
            return "0";
        }
        WMRewardAd wmRewardAd = mRewardAdMap.get(adId);
        if (wmRewardAd == null) {
            LogService.init()
                    .eventId(FYADMediationContainer.class.getName() + "#isRewardLoad#adNotLoaded")
                    .desc("广告聚合业务-未调用广告加载")
                    .addExtra("placementId", info.getPlacementId())
                    .addExtra("adId", adId)
                    .report();
            return "0";
        }
        // Only this step asks the SDK; the checks above use the server config and the local map.
        boolean isReady = wmRewardAd.isReady();
        LogService.init()
                .eventId(FYADMediationContainer.class.getName() + "#isRewardLoad#isReady")
                .desc("广告聚合业务-视频广告是否已加载")
                .addExtra("placementId", info.getPlacementId())
                .addExtra("adId", adId)
                .addExtra("ready", String.valueOf(isReady))
                .report();
        // Example: a configured and enabled placement whose ad was loaded but is not yet ready
        // returns "0", the same answer as an unknown placement.
        return isReady ? "1" : "0";
    }

    @Override
    public void loadInterstitial(FYAMInfo info) {

    }

    @Override
    public void showInterstitial(FYAMInfo info) {

    }

    @Override
    public String isInterstitialLoad(FYAMInfo info) {
        return null;
    }
}
