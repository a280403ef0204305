/*
 * Sends install, login, registration, role and payment events from the game to three
 * ad-attribution SDKs: BDConvert with ConvertReportHelper, GBCommonSDK with its data-link service,
 * and GDTAction with ActionUtils. Each SDK only works when its own configuration is present: an
 * app id, an asset file, or an action-set id plus secret key. The host calls the
 * doApplicationOnCreate, doInit, doLogin, doRegist, doPay and doADTrackingReport entry points, and
 * each one fans out to per-SDK helpers. Payment amounts for BDConvert and GDTAction are not taken
 * from the client. doPay queues a signed order query in an FYRequestQueue, and the queue's
 * listener reports whatever amounts the server returns once the trade has succeeded.
 */
package com.brivania.combine.adtracking;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYServerTime;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告追踪模块
 */
public class FYCombineADTrackingContainer implements FYCombine.FYCombineADTrackingProtocol {

    public static final String NAME = "ADTfeiyu3";
    public static final String VERSION = "3.4.35";
    public static final String INTERNAL_VERSION = "10494";

    /**
     * Set once in the constructor from whether the config.json asset exists. Every douyin* helper
     * returns early when it is false, and so does the GBCommonSDK.setGameActivity call in
     * onCreate.
     */
    private boolean mDouyinConfig;

    /**
     * Holds the map from the latest doLogin. douyinPlayerRegist and douyinPlayerLogin read open_id
     * from it, because role events arrive without an account id; before any login it is null and
     * they send an empty open id.
     */
    private Map mLoginParams;

    /**
     * BDConvert is set up and used only when this extra is non-empty. juliangInit,
     * juliangPlayerRegist and juliangPay each check it on their own.
     */
    private String mJuliangAppId;
    /**
     * Every tencent* helper needs both this id and mTencentAppSecretKey to be non-empty; if either
     * is missing, that GDTAction or ActionUtils call is skipped.
     */
    private String mTencentUserActionSetId;
    private String mTencentAppSecretKey;
    /**
     * Passed as-is to GDTAction.init and to logs; no helper checks whether it is empty.
     */
    private String mTencentChannelId;

    /**
     * Queue of signed order-info requests, one task per paid order, keyed by order id. It is
     * created and ticked in the constructor, and payPassBack adds to it.
     */
    private FYRequestQueue mQueue;

    public FYCombineADTrackingContainer() {
        // Calls FYAPP.getInstance().getApplication().getAssets(), so the application must already
        // be set when this container is constructed.
        mDouyinConfig = isAssetFileExists("config.json");
        // The extras are read once here. A later change to the combine config is not seen until a
        // new container is built.
        mJuliangAppId = FYCombineConfigManager.getInstance().getCombineExtra("ad_tracking_app_id");
        mTencentUserActionSetId = FYCombineConfigManager.getInstance().getCombineExtra("tencent_user_action_set_id");
        mTencentAppSecretKey = FYCombineConfigManager.getInstance().getCombineExtra("tencent_app_secret_key");
        mTencentChannelId = FYCombineConfigManager.getInstance().getCombineExtra("tencent_channel_id");

        // Handles each order query reply. Tasks whose reply is bad, or whose trade has not yet
        // succeeded, go to the back of the queue; a task is removed once its amounts are reported,
        // when both amounts are zero, or after more than 600 failures.
        mQueue = new FYRequestQueue("PayPassBack", new FYRequestQueue.FYRequestQueueListener() {
            @Override
            public void response(boolean success, String response, Map headers, FYRequestQueueTask task) {
                // Returns without moving or removing the task when the request itself failed, so
                // what happens to that task is left to the queue.
                if (success == false) {
                    return;
                }

                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                // An empty or non-JSON body counts as not ready yet: the task goes to the end of
                // the queue so it can be retried after the other tasks.
                if (json == null || json.length() == 0) {
                    LogService.init()
                            .eventId("10009")
                            .desc("第三方广告上报业务-支付扣回传-订单查询返回空数据")
                            .addExtra("taskId", task.getTaskId())
                            .report();
                    mQueue.moveTaskToEnd(task.getTaskId());
                    return;
                }
                // Only status 0 is treated as success; a missing status also defaults to 0. Any
                // other value is logged with the server message, and the task is requeued.
                int status = json.optInt("status", 0);
                String message = json.optString("message", "");
                if (status != 0) {
                    LogService.init()
                            .eventId("10009")
                            .desc("第三方广告上报业务-支付扣回传-订单查询返回错误状态码")
                            .addExtra("status", "" + status)
                            .addExtra("message", message)
                            .addExtra("taskId", task.getTaskId())
                            .report();
                    mQueue.moveTaskToEnd(task.getTaskId());
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                // A success status with no usable data object is handled the same way as an empty
                // body: log it and requeue.
                if (data == null || data.length() == 0) {
                    LogService.init()
                            .eventId("10009")
                            .desc("第三方广告上报业务-支付扣回传-订单查询返回空data数据")
                            .addExtra("taskId", task.getTaskId())
                            .report();
                    mQueue.moveTaskToEnd(task.getTaskId());
                    return;
                }
                // 订单交易结果
                String tradeStatus = data.optString("trade_status", "");
                // 巨量上报金额 单位：分
                int juliangPayAmount = data.optInt("pay_amount", 0);
                // 腾讯上报金额 单位：分
                int tencentPayAmount = data.optInt("tencent_pay_amount", 0);

                // Only TRADE_SUCCESS leads to reporting. Any other status, including an empty one,
                // counts as a failed attempt for this order.
                if ("TRADE_SUCCESS".equals(tradeStatus)) {
                    // Both amounts are in fen and are checked separately. For example, pay_amount
                    // 600 with tencent_pay_amount 0 reports only to BDConvert, and juliangPay
                    // turns 600 into 6 yuan; with both positive, both SDKs are reported for the
                    // same order.
                    if (juliangPayAmount > 0) {
                        juliangPay(task.getExtra(), juliangPayAmount, task.getTaskId());
                        mQueue.removeTask(task.getTaskId());
                    }
                    if (tencentPayAmount > 0) {
                        tencentPay(task.getExtra(), tencentPayAmount, task.getTaskId());
                        mQueue.removeTask(task.getTaskId());
                    }
                    // When the server says neither SDK should be charged for this order, the task
                    // is dropped without sending any report.
                    if (juliangPayAmount == 0 && tencentPayAmount == 0) {
                        LogService.init()
                                .eventId("10009")
                                .desc("第三方广告上报业务-支付扣回传-回传金额小于等于0不上报")
                                .addExtra("reportAmount", "" + juliangPayAmount)
                                .addExtra("taskId", task.getTaskId())
                                .report();
                        mQueue.removeTask(task.getTaskId());
                    }
                } else {
                    // The failure count is read from the task. Once it passes 600 the task is
                    // logged and removed, so an order that never reaches TRADE_SUCCESS stops being
                    // polled.
                    int failureTimes = task.getFailureTimes();
                    if (failureTimes > 600) {
                        LogService.init()
                                .eventId("10009")
                                .desc("第三方广告上报业务-支付扣回传-失败次数超出删除任务")
                                .addExtra("maxFailureTimes", 600 + "")
                                .addExtra("failureTimes", "" + failureTimes)
                                .addExtra("taskId", task.getTaskId())
                                .report();
                        mQueue.removeTask(task.getTaskId());
                    }
                    // Runs after the remove call as well, so every order that is not successful
                    // ends this handler with a moveTaskToEnd call for its id.
                    mQueue.moveTaskToEnd(task.getTaskId());
                }
            }
        });
        // Gives the queue a first tick as soon as the listener is attached, before any payPassBack
        // call has added a task.
        mQueue.tick();
    }

    @Override
    public void doInit() {
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-doInit")
                .report();

        // Runs the three SDK initialisations in a fixed order. Each one checks its own
        // configuration, so a missing id for one SDK does not stop the others.
        juliangInit();
        douyinInit();
        tencentInit();
    }

    @Override
    public void doLogin(Map data) {
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-doLogin")
                .addExtra("params", new JSONObject(data).toString())
                .report();

        // Saves the login map before reporting, so that later CREATE and ENTER events can reuse
        // its open_id.
        mLoginParams = data;
        douyinLogin(data);
        tencentLogin();
    }

    @Override
    public void doRegist(Map data) {
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-doRegist")
                .addExtra("params", new JSONObject(data).toString())
                .report();

        douyinRegist(data);
        tencentRegister();
    }

    @Override
    public void doPay(Map data) {
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-doPay")
                .addExtra("params", new JSONObject(data).toString())
                .report();

        // douyinPay reports right away using the client's pay_amount. payPassBack instead defers
        // the BDConvert and GDTAction reports until the server confirms the order.
        douyinPay(data);
        payPassBack(data);
    }

    @Override
    public void doADTrackingReport(String eventType, Map data) {
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-调用doADTrackingReport")
                .addExtra("event", eventType)
                .addExtra("params", FYJSONUtils.mapToJSON(data))
                .report();

        // Returns after the logging for a null or empty event type, so the call is still recorded
        // even though nothing is reported.
        if (FYStringUtils.isEmpty(eventType)) {
            return;
        }

        // Only CREATE and ENTER lead to SDK calls; START and PAY are matched but do nothing, and
        // any other event type is ignored.
        if ("START".equals(eventType)) {
            // 初始化

        } else if ("CREATE".equals(eventType)) {
            // 角色创建
            juliangPlayerRegist();
            // The data map must hold a playerId key for these calls. For an ENTER event, only
            // GBCommonSDK is notified.
            douyinPlayerRegist(data);
            tencentCreateRole(data);
        } else if ("ENTER".equals(eventType)) {
            // 角色登录
            douyinPlayerLogin(data);

        } else if ("PAY".equals(eventType)) {
            // 支付成功
        }
    }

    @Override
    public void doApplicationOnCreate() {
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-doApplicationOnCreate")
                .report();

        // Without an Application instance, neither GBCommonSDK.onCreate nor GDTAction.init can
        // run, so both are skipped.
        if (FYAPP.getInstance().getApplication() == null) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-doApplicationOnCreate-Application为空")
                    .report();
            return;
        }

        douyinApplicationOnCreate();
        tencentApplicationOnCreate();
    }

    @Override
    public void doApplicationAttachBaseContext(Context context) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate() {
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-onCreate")
                .report();

        // setGameActivity is given the current top activity, so this step only runs when one
        // exists.
        if (FYAPP.getInstance().getTopActivity() == null) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-onCreate-TopActivity为空")
                    .report();
            return;
        }

        // Same asset gate as the douyin* helpers: without config.json, GBCommonSDK is never given
        // an activity.
        if (mDouyinConfig == false) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-onCreate-没有配置文件不触发")
                    .report();
            return;
        }

        GBCommonSDK.setGameActivity(FYAPP.getInstance().getTopActivity());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResumed() {
        // Logs START_APP through GDTAction each time the game resumes. This is in addition to the
        // START_APP that tencentInit sends once.
        tencentStart();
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
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public String getADTrackingData() {
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-调用getADTrackingData")
                .report();

        // HumeSDK reads the channel for the top activity. Both values may come back null, and each
        // null is replaced with an empty string below.
        String channel = HumeSDK.getChannel(FYAPP.getInstance().getTopActivity());
        String version = HumeSDK.getVersion();

        // When both values are null, the method returns {"channel":"","version":""} rather than
        // failing.
        if (channel == null) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-获取广告追踪数据-channel为null")
                    .report();
            channel = "";
        }
        if (version == null) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-获取广告追踪数据-version为null")
                    .report();
            version = "";
        }

        // If put throws, the object keeps whatever keys were added before the error, and that
        // partial JSON is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-获取广告追踪数据-转json报错")
                    .addExtra("error", e.toString())
                    .report();

            e.printStackTrace();
        }

        // The result is logged and returned as a JSON string, not as a map.
        String result = jsonObject.toString();
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-获取广告追踪数据-返回结果")
                .addExtra("result", result)
                .report();
        return result;
    }

    /**
     * 支付扣回传：加入订单查询任务，按返回金额上报
     */
    private void payPassBack(Map data) {
        // An order id is required: it becomes the queue task id, and it is also the order_id sent
        // in the request.
        String orderId = getMapItem(data, "order_id");
        if (FYStringUtils.isEmpty(orderId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-支付扣回传-orderId为空不触发")
                    .report();
            return;
        }

        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-支付扣回传-开始请求上报金额")
                .addExtra("orderId", orderId)
                .report();

        // The host depends on the environment type from FYCUrlService; see getBaseURL.
        String baseUrl = getBaseURL();

        String path = "/order/info";
        String url = baseUrl + path;

        // The nonce is the first 8 characters of a fresh random UUID, so each request is signed
        // with a different value.
        String signNonce = FYStringUtils.getRandomUUID();
        signNonce = signNonce.substring(0, 8);

        // The channel template code is sent as the pay_type. juliangPay and tencentPay later read
        // it back from the task extras as the payment method.
        String payType = FYCombine.getInstance().getChannelTemplateCode();
        String goodsId = getMapItem(data, "goods_id");
        String goodsName = getMapItem(data, "goods_name");
        String payAmount = getMapItem(data, "pay_amount");
        int payMoney = 0;
        // Converts fen to whole yuan with integer division. For example, "648" becomes 6 and
        // "1000" becomes 10; text that is not a number leaves payMoney at 0 and is logged.
        try {
            payMoney = Integer.parseInt(payAmount) / 100;
        } catch (Exception e) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-支付扣回传-金额转换报错")
                    .addExtra("payAmount", payAmount)
                    .report();
        }

        // The pay time comes from the server clock, not the device clock, formatted as "yyyy-MM-dd
        // HH:mm:ss".
        String payTime = FYTimeUtils.formatTimePlus(FYServerTime.getInstance().getServerTime(), "yyyy-MM-dd HH:mm:ss");
        String deviceId = FYDeviceInfo.getDeviceUUID();
        String appId = FYCoreConfigManager.getInstance().FY_GAME_APPID;
        String channelId = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;
        String companyId = FYCoreConfigManager.getInstance().FY_GAME_COMPANYID;
        // The signed timestamp comes from FYServerConfigManager, a different source from the
        // FYServerTime value used for pay_time above.
        String timestamp = FYServerConfigManager.getInstance().getServerTime();
        String unionId = getMapItem(data, "union_id");
        String openId = getMapItem(data, "open_id");

        // These parameters are signed. clearNull is applied to the ids and device fields, while
        // the values put in directly are used as they are.
        Map<String, String> signData = new HashMap<>();
        signData.put("company_id", FYStringUtils.clearNull(companyId));
        signData.put("app_id", FYStringUtils.clearNull(appId));
        signData.put("channel_id", FYStringUtils.clearNull(channelId));
        signData.put("union_id", FYStringUtils.clearNull(unionId));
        signData.put("open_id", FYStringUtils.clearNull(openId));
        signData.put("device_id", FYStringUtils.clearNull(deviceId));

        // "1" is a fixed value sent as os for every request.
        signData.put("os", "1");
        signData.put("network_mode", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        signData.put("device_type", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        signData.put("os_version", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        signData.put("sdk_version", FYCombine.getInstance().version());
        signData.put("timestamp", timestamp);
        signData.put("order_id", orderId);

        // sign_type, sign_nonce, sign_version and source are added before signing, so they are
        // part of the signature.
        signData.put("sign_type", "md5");
        signData.put("sign_nonce", signNonce);
        signData.put("sign_version", "1.0");
        signData.put("source", "gateway");

        // signV2 is computed over every field above using the game app key. sign is added
        // afterwards, so it is not part of its own input.
        String sign = FYSignUtils.signV2(signData, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        signData.put("sign", sign);

        // These are the same keys that juliangPay and tencentPay read back through task.getExtra()
        // when the server reply arrives.
        Map bodyData = new HashMap();
        bodyData.put("pay_type", payType);
        bodyData.put("goods_type", "gift");
        bodyData.put("goods_id", goodsId);
        bodyData.put("goods_name", goodsName);
        bodyData.put("pay_amount", payAmount);
        bodyData.put("goods_price", payMoney + "");
        bodyData.put("pay_time", payTime);
        bodyData.put("union_id", unionId);
        bodyData.put("open_id", openId);

        // The order id is also the task id, and the response handler uses it to remove the task or
        // move it to the end.
        FYRequestQueueTask task = new FYRequestQueueTask(orderId, url, signData, bodyData);
        // The task is added and then tick is called, so the queue gets a tick after each new
        // order.
        mQueue.addTask(task);
        mQueue.tick();
    }

    /**
     * 巨量初始化
     */
    private void juliangInit() {
        // Returns before BDConvert is configured. Later juliangPlayerRegist and juliangPay calls
        // then return early on the same check.
        if (FYStringUtils.isEmpty(mJuliangAppId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-巨量初始化-巨量广告appid为空不触发")
                    .report();
            return;
        }


        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-巨量初始化")
                .report();

        // Launch events are sent automatically, play sessions and OAID are turned on, and SDK
        // logging is off. The lifecycle callback only writes each outcome to LogService.
        BDConvertConfig config = new BDConvertConfig();
        config.setAutoSendLaunchEvent(true);
        config.setEnableLog(false);
        config.setPlaySessionEnable(true);
        config.setEnableOAID(true);
        BDConvertLifecycleCallback callback = new BDConvertLifecycleCallback() {
            @Override
            public void onInitSuccess() {
                LogService.init()
                        .eventId("10009")
                        .desc("第三方广告上报业务-巨量-回调onInitSuccess")
                        .report();
            }

            @Override
            public void onInitFailure(int reason, Throwable error) {
                LogService.init()
                        .eventId("10009")
                        .desc("第三方广告上报业务-巨量-回调onInitFailure")
                        .addExtra("reason", String.valueOf(reason))
                        .addExtra("error_msg", error == null ? "" : error.getMessage())
                        .report();
            }

            @Override
            public void onEventSendSuccess(String event, String requestId) {
                LogService.init()
                        .eventId("10009")
                        .desc("第三方广告上报业务-巨量-回调onEventSendSuccess")
                        .addExtra("eventName", event)
                        .addExtra("requestId", requestId)
                        .report();
            }

            @Override
            public void onEventSendFailure(String event, int reason, String requestId, Throwable error) {
                LogService.init()
                        .eventId("10009")
                        .desc("第三方广告上报业务-巨量-回调onEventSendFailure")
                        .addExtra("eventName", event)
                        .addExtra("reason", String.valueOf(reason))
                        .addExtra("requestId", requestId)
                        .addExtra("error_msg", error == null ? "" : error.getMessage())
                        .report();
            }

            @Override
            public void onOtherError(int reason, Throwable error) {
                LogService.init()
                        .eventId("10009")
                        .desc("第三方广告上报业务-巨量-回调onOtherError")
                        .addExtra("reason", String.valueOf(reason))
                        .addExtra("error_msg", error == null ? "" : error.getMessage())
                        .report();
            }
        };
        config.setLifecycleCallback(callback);
        // Needs both the Application and the top activity from FYAPP, so doInit should run once an
        // activity is on top.
        BDConvert.INSTANCE.init(FYAPP.getInstance().getApplication(), config, FYAPP.getInstance().getTopActivity());
    }

    /**
     * 巨量角色注册
     */
    private void juliangPlayerRegist() {
        if (FYStringUtils.isEmpty(mJuliangAppId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-巨量角色注册-巨量广告appid为空不触发")
                    .report();
            return;
        }

        // The channel template code is used as the registration type, and the same value goes to
        // ActionUtils in tencentRegister.
        String registerType = FYCombine.getInstance().getChannelTemplateCode();
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-巨量角色注册")
                .addExtra("registerType", registerType)
                .report();

        // Called when a role is created (CREATE), not when an account registers. Account
        // registration in doRegist does not call BDConvert.
        ConvertReportHelper.onEventRegister(registerType, true);
    }

    /**
     * 巨量支付
     */
    private void juliangPay(Map data, int totalAmount, String orderId) {
        if (FYStringUtils.isEmpty(mJuliangAppId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-巨量支付-巨量广告appid为空不触发")
                    .report();
            return;
        }

        // totalAmount is in fen and is cut to whole yuan. For example, 600 gives 6 and 650 also
        // gives 6, and payMoney is what ConvertReportHelper receives.
        int payMoney = totalAmount / 100;
        String payType = getMapItem(data, "pay_type");
        String goodsType = getMapItem(data, "goods_type");
        String goodsId = getMapItem(data, "goods_id");
        String goodsName = getMapItem(data, "goods_name");
        String payAmount = getMapItem(data, "pay_amount");
        String payTime = getMapItem(data, "pay_time");
        String unionId = getMapItem(data, "union_id");
        String openId = getMapItem(data, "open_id");

        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-巨量支付-上报成功")
                .addExtra("goodsType", goodsType)
                .addExtra("goodsName", goodsName)
                .addExtra("goodsId", goodsId)
                .addExtra("payType", payType)
                .addExtra("reportPrice", "" + payMoney)
                .addExtra("reportAmount", "" + totalAmount)
                .addExtra("payAmount", payAmount)
                .addExtra("orderId", orderId)
                .addExtra("payTime", payTime)
                .addExtra("unionId", unionId)
                .addExtra("openId", openId)
                .report();

        // The quantity is always 1, the currency is "¥", and the amount is whole yuan. tencentPay,
        // by contrast, sends the amount in fen.
        ConvertReportHelper.onEventPurchase(goodsType, goodsName, goodsId, 1, payType, "¥", true, payMoney);
    }


    /**
     * 抖音Application初始化
     */
    private void douyinApplicationOnCreate() {
        // Returns early without config.json, so GBCommonSDK.onCreate only runs for builds that
        // ship that asset.
        if (mDouyinConfig == false) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-douyinApplicationOnCreate-没有配置文件不触发")
                    .report();
            return;
        }

        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-douyinApplicationOnCreate")
                .report();

        // Must run from the application's creation path via doApplicationOnCreate; douyinInit
        // below then calls GBCommonSDK.init with the top activity.
        GBCommonSDK.onCreate(FYAPP.getInstance().getApplication());
    }

    /**
     * 抖音初始化
     */
    private void douyinInit() {
        if (mDouyinConfig == false) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-抖音初始化-没有配置文件不触发")
                    .report();
            return;
        }

        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-抖音初始化")
                .report();

        // The package channel is fixed to "official" and does not come from HumeSDK or the combine
        // config.
        InitConfig config = new InitConfig.Builder().packageChannel("official").build();
        GBCommonSDK.init(FYAPP.getInstance().getTopActivity(), new InitCallback() {
            @Override
            public void onSuccess(){
                LogService.init()
                        .eventId("10009")
                        .desc("第三方广告上报业务-抖音初始化成功")
                        .report();
            }

            @Override
            public void onFailed(int errorCode, String msg){
                LogService.init()
                        .eventId("10009")
                        .desc("第三方广告上报业务-抖音初始化失败")
                        .addExtra("code", errorCode + "")
                        .addExtra("msg", msg)
                        .report();
            }
        }, config);

        // A stored flag marks that onGameActive has already been reported, so the activation event
        // is sent once for each lifetime of that storage.
        FYStorageUtils storageUtils = new FYStorageUtils();
        String activeKey = "DOUYIN_GAME_ACTIVE";
        boolean isActive = storageUtils.getBool(activeKey);
        // On the first doInit, the activation is reported through DataLinkReportService right
        // after GBCommonSDK.init is called, without waiting for InitCallback.
        if (isActive == false) {
            // 游戏安装激活
            boolean result = DataLinkReportService.getInstance().onGameActive();
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-抖音激活事件上报")
                    .addExtra("result", "" + result)
                    .report();
            // The flag is set whatever result onGameActive returned, so a failed activation is not
            // sent again.
            storageUtils.setBool(activeKey, true);
        }
    }

    /**
     * 抖音账号注册
     */
    private void douyinRegist(Map data) {
        if (mDouyinConfig == false) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-抖音账号注册上报-没有配置文件不触发")
                    .report();
            return;
        }

        // String.valueOf turns a missing open_id into the text "null" instead of an empty string.
        String openId = String.valueOf(data.get("open_id"));
        // 账号注册
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onAccountRegister(openId);
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-抖音账号注册上报")
                .addExtra("openId", openId)
                .addExtra("result", "" + result)
                .report();
    }

    /**
     * 抖音角色注册
     */
    private void douyinPlayerRegist(Map data) {
        if (mDouyinConfig == false) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-抖音角色注册上报-没有配置文件不触发")
                    .report();
            return;
        }

        // The open id comes from the last doLogin map, not from the role data. If there was no
        // login it stays empty, is logged, and is still sent.
        String openId = "";
        if (mLoginParams != null) {
            openId = String.valueOf(mLoginParams.get("open_id"));
        } else {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-抖音角色注册上报-mLoginParams为空")
                    .report();
        }
        if (FYStringUtils.isEmpty(openId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-抖音角色注册上报-openId为空")
                    .report();
        }
        // Reads the key playerId, in camelCase. douyinPay instead reads player_id from the pay
        // map.
        String playerId = String.valueOf(data.get("playerId"));
        // 角色注册
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onRoleRegister(openId, playerId);
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-抖音角色注册上报")
                .addExtra("openId", openId)
                .addExtra("playerId", playerId)
                .addExtra("result", "" + result)
                .report();
    }

    /**
     * 抖音账号登录
     */
    private void douyinLogin(Map data) {
        if (mDouyinConfig == false) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-抖音账号登录上报-没有配置文件不触发")
                    .report();
            return;
        }

        // The second argument to onAccountLogin is a fixed 0L, and the same is done in
        // douyinPlayerLogin.
        String openId = String.valueOf(data.get("open_id"));
        // 账号登录
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onAccountLogin(openId, 0L);
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-抖音账号登录上报")
                .addExtra("openId", openId)
                .addExtra("result", "" + result)
                .report();
    }

    /**
     * 抖音角色登录
     */
    private void douyinPlayerLogin(Map data) {
        if (mDouyinConfig == false) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-抖音角色登录上报-没有配置文件不触发")
                    .report();
            return;
        }

        // Uses the same open id lookup as douyinPlayerRegist: it needs an earlier doLogin, and if
        // there was none an empty id is logged and sent.
        String openId = "";
        if (mLoginParams != null) {
            openId = String.valueOf(mLoginParams.get("open_id"));
        } else {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-抖音角色登录上报-mLoginParams为空")
                    .report();
        }
        if (FYStringUtils.isEmpty(openId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-抖音角色登录上报-openId为空")
                    .report();
        }
        String playerId = String.valueOf(data.get("playerId"));
        // onRoleLogin receives the saved open id, the playerId from the event map, and 0L.
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onRoleLogin(openId, playerId, 0L);
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-抖音角色登录上报")
                .addExtra("openId", openId)
                .addExtra("playerId", playerId)
                .addExtra("result", "" + result)
                .report();
    }

    /**
     * 抖音支付
     */
    private void douyinPay(Map data) {
        if (mDouyinConfig == false) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-抖音支付上报-没有配置文件不触发")
                    .report();
            return;
        }

        // Unlike getMapItem, these lookups use String.valueOf directly on the map, so a missing
        // key is sent as the text "null".
        String openId = String.valueOf(data.get("open_id"));
        String playerId = String.valueOf(data.get("player_id"));
        String orderId = String.valueOf(data.get("order_id"));
        // pay_amount must be a string or number that parses as a long; the full amount is passed
        // to onPay without converting it to yuan.
        long totalAmount = Long.parseLong(String.valueOf(data.get("pay_amount")));
        String goodsId = String.valueOf(data.get("goods_id"));
        String goodsName = String.valueOf(data.get("goods_name"));

        // The last argument to onPay is always an empty string.
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onPay(openId, playerId, orderId, totalAmount, goodsId, goodsName, "");
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-抖音支付上报")
                .addExtra("openId", openId)
                .addExtra("playerId", playerId)
                .addExtra("orderId", orderId)
                .addExtra("totalAmount", String.valueOf(totalAmount))
                .addExtra("goodsId", goodsId)
                .addExtra("goodsName", goodsName)
                .addExtra("result", "" + result)
                .report();
    }

    /**
     * assets 中文件是否存在
     */
    private static boolean isAssetFileExists(String path) {
        // Reads from the Application's assets. A file counts as present when open succeeds, and
        // the stream is closed straight away.
        AssetManager am = FYAPP.getInstance().getApplication().getAssets();
        try {
            InputStream is = am.open(path);
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            // Any IOException, including a missing file, counts as not present.
            return false;
        }
        return true;
    }

    private String getBaseURL() {
        String baseURL = null;
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        // A null or unknown environment type falls through to the last branch.
        if ("dev".equals(environmentType)) {
            baseURL = "http://dev-api.example/pay";
        } else if ("sit".equals(environmentType)) {
            baseURL = "https://sit-api.example/pay";
        } else {
            baseURL = "https://api.example/pay";
        }
        return baseURL;
    }

    private String getMapItem(Map data, String key) {
        // Null-safe lookup: a null map or a missing key gives "", and any other value is turned
        // into text with String.valueOf.
        if (data == null) {
            return "";
        }
        Object value = data.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 腾讯广告Application初始化
     */
    private void tencentApplicationOnCreate() {
        // Both the action-set id and the secret key must be present. They are checked in that
        // order, and the first one missing is logged.
        if (FYStringUtils.isEmpty(mTencentUserActionSetId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-ApplicationOnCreate-userActionSetId为空不触发")
                    .report();
            return;
        }
        if (FYStringUtils.isEmpty(mTencentAppSecretKey)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-ApplicationOnCreate-appSecretKey为空不触发")
                    .report();
            return;
        }

        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-腾讯广告-ApplicationOnCreate-成功")
                .addExtra("mTencentUserActionSetId", mTencentUserActionSetId)
                .addExtra("mTencentChannelId", mTencentChannelId)
                .report();

        // Registers GDTAction with the Application using the set id, the secret key and the
        // channel id. tencentInit runs later from doInit.
        GDTAction.init(FYAPP.getInstance().getApplication(), mTencentUserActionSetId, mTencentAppSecretKey, ChannelType.CHANNEL_TENCENT, mTencentChannelId);
    }

    private void tencentInit() {
        if (FYStringUtils.isEmpty(mTencentUserActionSetId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-初始化-userActionSetId为空不触发")
                    .report();
            return;
        }
        if (FYStringUtils.isEmpty(mTencentAppSecretKey)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-初始化-appSecretKey为空不触发")
                    .report();
            return;
        }

        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-腾讯广告-初始化-成功")
                .addExtra("mTencentUserActionSetId", mTencentUserActionSetId)
                .addExtra("mTencentChannelId", mTencentChannelId)
                .report();

        // start is called before the first START_APP action is logged. onResumed logs START_APP
        // again through tencentStart.
        GDTAction.start();
        GDTAction.logAction("START_APP");
    }

    private void tencentStart() {
        if (FYStringUtils.isEmpty(mTencentUserActionSetId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-启动上报-userActionSetId为空不触发")
                    .report();
            return;
        }
        if (FYStringUtils.isEmpty(mTencentAppSecretKey)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-启动上报-appSecretKey为空不触发")
                    .report();
            return;
        }

        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-腾讯广告-启动上报-成功")
                .report();

        // Sends only START_APP; it is repeated on every onResumed call that passes the two checks.
        GDTAction.logAction("START_APP");
    }

    /**
     * 腾讯广告注册
     */
    private void tencentRegister() {
        if (FYStringUtils.isEmpty(mTencentUserActionSetId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-注册上报-userActionSetId为空不触发")
                    .report();
            return;
        }
        if (FYStringUtils.isEmpty(mTencentAppSecretKey)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-注册上报-appSecretKey为空不触发")
                    .report();
            return;
        }

        // The channel template code is the registration method, and the same value is used by
        // juliangPlayerRegist and tencentLogin.
        String method = FYCombine.getInstance().getChannelTemplateCode();
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-腾讯广告-注册上报-成功")
                .addExtra("method", method)
                .report();

        // The second argument is a fixed true, and tencentLogin also passes true.
        ActionUtils.onRegister(method, true);
    }


    /**
     * 腾讯广告登录
     */
    private void tencentLogin() {
        if (FYStringUtils.isEmpty(mTencentUserActionSetId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-登录上报-userActionSetId为空不触发")
                    .report();
            return;
        }
        if (FYStringUtils.isEmpty(mTencentAppSecretKey)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-登录上报-appSecretKey为空不触发")
                    .report();
            return;
        }

        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-腾讯广告-登录上报-成功")
                .addExtra("mTencentUserActionSetId", mTencentUserActionSetId)
                .addExtra("mTencentChannelId", mTencentChannelId)
                .report();

        // The login method is the channel template code.
        String method = FYCombine.getInstance().getChannelTemplateCode();
        ActionUtils.onLogin(method, true);
    }

    /**
     * 腾讯广告支付
     */
    private void tencentPay(Map data, int totalAmount, String orderId) {
        if (FYStringUtils.isEmpty(mTencentUserActionSetId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-支付上报-userActionSetId为空不触发")
                    .report();
            return;
        }
        if (FYStringUtils.isEmpty(mTencentAppSecretKey)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-支付上报-appSecretKey为空不触发")
                    .report();
            return;
        }

        // The fields come from the order task's extras, which use the keys built in payPassBack's
        // bodyData. A missing key reads as "".
        String payType = getMapItem(data, "pay_type");
        String goodsType = getMapItem(data, "goods_type");
        String goodsId = getMapItem(data, "goods_id");
        String goodsName = getMapItem(data, "goods_name");
        String payAmount = getMapItem(data, "pay_amount");
        String payTime = getMapItem(data, "pay_time");
        String unionId = getMapItem(data, "union_id");
        String openId = getMapItem(data, "open_id");

        // Unlike juliangPay, the amount is not divided. ActionUtils.onPurchase receives
        // totalAmount in fen with currency "CNY", quantity 1, and the order id in place of a goods
        // id.
        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-腾讯广告-支付上报-上报成功")
                .addExtra("goodsType", goodsType)
                .addExtra("goodsName", goodsName)
                .addExtra("goodsId", goodsId)
                .addExtra("payType", payType)
                .addExtra("reportAmount", "" + totalAmount)
                .addExtra("payAmount", payAmount)
                .addExtra("orderId", orderId)
                .addExtra("payTime", payTime)
                .addExtra("unionId", unionId)
                .addExtra("openId", openId)
                .report();

        // 腾讯
        ActionUtils.onPurchase(goodsType, goodsName, orderId, 1, payType, "CNY", totalAmount, true);
    }

    /**
     * 腾讯创建角色上报
     */
    private void tencentCreateRole(Map data) {
        if (FYStringUtils.isEmpty(mTencentUserActionSetId)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-创角上报-userActionSetId为空不触发")
                    .report();
            return;
        }
        if (FYStringUtils.isEmpty(mTencentAppSecretKey)) {
            LogService.init()
                    .eventId("10009")
                    .desc("第三方广告上报业务-腾讯广告-创角上报-appSecretKey为空不触发")
                    .report();
            return;
        }

        // Reads playerId from the CREATE event map, and a missing key becomes the text "null".
        String playerId = String.valueOf(data.get("playerId"));

        LogService.init()
                .eventId("10009")
                .desc("第三方广告上报业务-腾讯广告-创角上报-成功")
                .addExtra("playerId", playerId)
                .report();
        // ActionUtils is given only the role id; no account id from mLoginParams is sent.
        ActionUtils.onCreateRole(playerId);
    }
}
