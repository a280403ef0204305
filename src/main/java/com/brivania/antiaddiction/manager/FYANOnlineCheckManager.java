/*
 * Polls the server on a timer while a player is active. Each tick, if polling is running and
 * enough time has passed since the last ping, it records the server time and sends pingLogout for
 * the current unionId. A status-0 reply is parsed into FYOnlineCheckResult and dispatched on
 * client_action: 2 and 5 open the player or guardian real-name flow, 4 shows a tip, and all others
 * only log under event 15005. FYANCallbackManager calls star and stop. stop only clears isRuning,
 * so the timer keeps ticking and each tick returns early until star sets it again.
 */
package com.brivania.antiaddiction.manager;

import com.brivania.antiaddiction.listener.HttpServiceListener;
import com.brivania.antiaddiction.model.FYANInitConfig;
import com.brivania.antiaddiction.model.FYANUserInfo;
import com.brivania.antiaddiction.model.FYHealthServerResponse;
import com.brivania.antiaddiction.model.FYOnlineCheckResult;
import com.brivania.antiaddiction.navigater.FYANNavigater;
import com.brivania.antiaddiction.service.HttpService;
import com.brivania.antiaddiction.service.LogService;
import com.brivania.antiaddiction.util.GsonUtil;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimer;
import com.google.gson.Gson;

/**
 * 功能：玩家在线检查管理记录
 *
 */

public class FYANOnlineCheckManager {
    /** 定时器间隔时间：默认60秒 */
    public static int TIMER_DELAY = 60;
    private static FYANOnlineCheckManager instance;
    /** 定时器 */
    private FYTimer mTimer;
    /** 是否生效中 */
    private boolean isRuning;
    /** 每次请求时的时间戳,单位秒 */
    private String lastTime;

    /** 定时器监听对象 */
    private FYTimer.FYTimerListener mTimerListener =
            new FYTimer.FYTimerListener() {
                // Each tick checks isRuning first, then the spacing. It sets lastTime before the
                // request is sent, so the spacing check for the next tick counts from when this
                // ping started, not from when its reply arrived.
                @Override
                public void onTick() {
                    if (!isRuning) {
                        FYLog.d("isRuning is false");
                        return;
                    }
                    if (!checkInterval()) {
                        FYLog.d("计时器间隔时间太短");
                        return;
                    }
                    lastTime = FYServerConfigManager.getInstance().getServerTime();
                    requestPing();
                }

                @Override
                public void onFinish() {
                }
            };

    private GsonUtil gsonUtil = new GsonUtil();
    private Gson gson = gsonUtil.getGson();

    private FYANOnlineCheckManager() {
    }

    /**
     * 检查最近一次上报时间与当前时间的间隔
     */
    private boolean checkInterval() {
        // An empty lastTime means no ping has been sent yet, so the first tick always passes.
        if (!FYStringUtils.isEmpty(lastTime)) {
            try {
                // Both times are server-time strings. Math.abs keeps a backward jump from giving a
                // negative gap.
                String currentTime = FYServerConfigManager.getInstance().getServerTime();
                long elapsedSeconds = Math.abs(Long.valueOf(currentTime) - Long.valueOf(lastTime));
                // Leaves a 10-second margin. With the default 60s interval, a tick 50s or more
                // after the last ping goes through and one at 49s is skipped. An interval of 10 or
                // less makes minSeconds zero or negative, so no tick is skipped.
                long minSeconds = pingInterval() - 10;
                // A skipped tick does not touch lastTime, so the next tick still counts from the
                // last ping actually sent.
                if (elapsedSeconds < minSeconds) {
                    LogService.init()
                            .eventId("15005")
                            .desc("在线检查业务-上报间隔时间过短")
                            .addExtra("currentTime", currentTime)
                            .addExtra("lastTime", lastTime)
                            .addExtra("t1", String.valueOf(elapsedSeconds))
                            .addExtra("t2", String.valueOf(minSeconds))
                            .report();
                    // 间隔时间太短，忽略此次请求
                    return false;
                }
            } catch (Exception e) {
                // A non-numeric or null time makes Long.valueOf throw. The tick is then allowed
                // rather than skipped.
                FYLog.d(e.toString());
            }
        }

        return true;
    }

    public static FYANOnlineCheckManager getInstance() {
        if (instance == null) {
            instance = new FYANOnlineCheckManager();
        }
        return instance;
    }

    /**
     * 获取登录唯一ID
     */
    private String getUnionId() {
        FYANUserInfo userInfo = FYANUserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            // Returns an empty string rather than null, so when no user is set the logs and the
            // ping request get "".
            return "";
        }
        return userInfo.getUnionId();
    }

    /**
     * 获取定时器时间间隔,<br>
     * 当服务器配置的时间不大于0时，则使用默认时间
     */
    private int pingInterval() {
        FYANInitConfig initConfig = FYModelManger.getInstance().getInitConfig();
        int pingInterval = TIMER_DELAY;
        if (initConfig == null) {
            return pingInterval;
        } else {
            pingInterval = initConfig.getPing_interval();
            // A server value of 0 or below falls back to TIMER_DELAY. That is 60 unless
            // reassigned, since the field is public and mutable.
            if (pingInterval <= 0) {
                pingInterval = TIMER_DELAY;
            }
            return pingInterval;
        }
    }

    /**
     * 请求上报时长服务器接口
     */
    private void requestPing() {
        // Read once per ping. The callback logs this same value even if the user changes before
        // the reply arrives.
        String unionId = getUnionId();
        HttpService.getInstance()
                .pingLogout(
                        unionId,
                        new HttpServiceListener() {
                            @Override
                            public void result(FYHealthServerResponse result) {

                                int resultCode = result.getStatus();
                                if (resultCode == 0) {
                                    try {
                                        // 客户端分发逻辑：
                                        String dataString = String.valueOf(result.getDataValue("data"));
                                        FYOnlineCheckResult resp = gson.fromJson(dataString, FYOnlineCheckResult.class);
                                        int clientAction = resp.getClient_action();
                                        String clientMsg = resp.getClient_action_msg();
                                        // None of the cases stops polling or calls
                                        // FYANCallbackManager directly, so the timer keeps running
                                        // whatever the action.
                                        switch (clientAction) {
                                            // Placed first but matched only when no other case
                                            // matches. Unknown actions are logged and otherwise
                                            // ignored, like action 1.
                                            default:
                                                // 无任何操作
                                                LogService.init()
                                                        .eventId("15005")
                                                        .addJsonExtra("unionId", unionId)
                                                        .desc("在线检查业务-未知状态")
                                                        .report();
                                                break;
                                            case 1:
                                                // 无任何操作
                                                LogService.init()
                                                        .eventId("15005")
                                                        .addJsonExtra("unionId", unionId)
                                                        .desc("在线检查业务-通过")
                                                        .report();
                                                break;
                                            case 2:
                                                // 触发玩家实名认证
                                                LogService.init()
                                                        .eventId("15005")
                                                        .addJsonExtra("unionId", unionId)
                                                        .desc("在线检查业务-拉起玩家实名认证")
                                                        .report();
                                                // The first argument, 60, is the code
                                                // FYANCallbackManager treats as the online-check
                                                // source. For that source it starts polling without
                                                // notifying the listener.
                                                FYANNavigater.doRealName(
                                                        60, 20, resp.getClient_action_msg());
                                                break;
                                            case 5:
                                                // 触发监护人实名认证
                                                LogService.init()
                                                        .eventId("15005")
                                                        .addJsonExtra("unionId", unionId)
                                                        .desc("在线检查业务-拉起监护人提示认证")
                                                        .report();
                                                FYANNavigater.doRealName(
                                                        60, 70, resp.getClient_action_msg());
                                                break;
                                            case 4:
                                                // 触发防沉迷提醒
                                                LogService.init()
                                                        .eventId("15005")
                                                        .addJsonExtra("unionId", unionId)
                                                        .desc("在线检查业务-防沉迷提醒")
                                                        .report();
                                                // Uses clientMsg, read before the switch. The two
                                                // real-name cases fetch the same value again from
                                                // resp.
                                                FYANNavigater.showSDKTip(60, clientMsg);

                                                break;
                                        }
                                    } catch (Exception e) {
                                        // A parse failure, or a null result from Gson, lands here.
                                        // It is only logged, and polling goes on.
                                        FYLog.d("在线检查JSON解析报错:" + e.toString());
                                        LogService.init()
                                                .eventId("15005")
                                                .desc("在线检查业务-服务端返回失败-JSON解析报错")
                                                .level("error")
                                                .addExtra("code", String.valueOf(result.getStatus()))
                                                .addJsonExtra("message", e.toString())
                                                .addJsonExtra("unionId", unionId)
                                                .report();
                                    }
                                } else {
                                    // Server errors are only logged, and the next tick pings
                                    // again.
                                    LogService.init()
                                            .eventId("15005")
                                            .desc("在线检查业务-服务端返回失败")
                                            .level("error")
                                            .addExtra("code", String.valueOf(result.getStatus()))
                                            .addJsonExtra("message", result.getMessage())
                                            .addJsonExtra("unionId", unionId)
                                            .report();
                                }
                            }
                        });
    }

    /** 开始轮询 */
    public void star() {
        String unionId = getUnionId();
        LogService.init().eventId("15005").desc("在线检查业务-启动").addJsonExtra("unionId", unionId).report();
        int pingInterval = pingInterval();
        // The timer is built once, with the interval read at that moment. Later config changes or
        // star calls do not change its period, and repeated calls only set isRuning.
        if (mTimer == null) {
            mTimer = new FYTimer();
            mTimer.setIntervalSecond(pingInterval);
            mTimer.setListener(mTimerListener);
            mTimer.start(1L);
        }
        // Set after the timer exists, so any tick that fires before this line returns early.
        isRuning = true;
    }

    /** 停止轮询 */
    public void stop() {
        String unionId = getUnionId();
        LogService.init().eventId("15005").desc("在线检查业务-停止").addJsonExtra("unionId", unionId).report();
        // The timer is neither cancelled nor released. Ticks keep arriving and are ignored until
        // star runs again.
        isRuning = false;
    }
}
