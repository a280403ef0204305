/*
 * Fetches the server configuration through HttpService and stores the parsed FYANInitConfig in
 * FYModelManger. A failed request or an unparsable payload schedules another initConfig call after
 * a delay, so the fetch repeats until one succeeds. failureCount and requestDelay carry the
 * backoff between attempts and are reset on a status-0 reply.
 */
package com.brivania.antiaddiction.manager;

import android.os.Handler;

import com.brivania.antiaddiction.listener.HttpServiceListener;
import com.brivania.antiaddiction.model.FYANInitConfig;
import com.brivania.antiaddiction.model.FYHealthServerResponse;
import com.brivania.antiaddiction.service.HttpService;
import com.brivania.antiaddiction.service.LogService;
import com.brivania.antiaddiction.util.GsonUtil;
import com.google.gson.Gson;

/**
 * 功能：网络请求配置信息管理
 *
 */

public class FYANConfigManager {

    /**
     * 最短延迟
     */
    private static final int MIN_DELAY = 1;
    /**
     * 初始化最大自动失败次数
     */
    private static final int MAX_FAILURE_COUNT = 10;
    /**
     * 初始化延迟
     */
    private static final int INITIAL_DELAY = 1;
    /**
     * 失败请求次数
     */
    private int failureCount;
    /**
     * 当前请求延迟
     */
    private int requestDelay = MIN_DELAY;
    private static FYANConfigManager instance;

    private GsonUtil gsonUtil = new GsonUtil();
    /**
     * Relies on gsonUtil being declared, and so initialized, above it. Reordering the two fields
     * would call getGson on null.
     */
    private Gson gson = gsonUtil.getGson();

    private FYANConfigManager() {
    }

    /**
     * Keeps the delay at 1 second for the first 10 failures, then adds one second per extra
     * failure: count 11 gives 2 and count 12 gives 3.
     */
    private int delayFromFailureCount(int count) {
        // 1s、2s、3s、……
        if (count > MAX_FAILURE_COUNT) {
            return INITIAL_DELAY + (count - MAX_FAILURE_COUNT);
        }
        return INITIAL_DELAY;
    }

    public static FYANConfigManager getInstance() {
        if (instance == null) {
            instance = new FYANConfigManager();
        }
        return instance;
    }

    /**
     * 延迟后重新请求配置
     */
    private void getNetConfig() {
        // new Handler() binds to the Looper of the thread running this, so the retry is posted
        // back to that thread. requestDelay is in seconds, hence the multiplication by 1000.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initConfig();
            }
        }, requestDelay * 1000);
    }

    /**
     * 延迟时间累加
     */
    private void increaseRequestDelay() {
        failureCount = failureCount + 1;
        requestDelay = delayFromFailureCount(failureCount);
    }

    /**
     * 重置延迟
     */
    private void resetRequestDelay() {
        failureCount = 0;
        requestDelay = MIN_DELAY;
    }

    public void initConfig() {
        LogService.init().eventId("15003").desc("初始化业务-开始初始化").report();
        HttpService.getInstance().getServerConfig(new HttpServiceListener() {
            @Override
            public void result(FYHealthServerResponse result) {
                if (result.getStatus() == 0) {
                    try {
                        // Reset before parsing, so a payload that then fails to parse retries with
                        // failureCount starting again from 1.
                        resetRequestDelay();
                        String dataString = String.valueOf(result.getDataValue("data"));
                        FYANInitConfig initConfig = gson.fromJson(dataString, FYANInitConfig.class);
                        FYModelManger.getInstance().setInitConfig(initConfig);
                        LogService.init().eventId("15003").desc("初始化业务-成功").addJsonExtra("resp", result.toJSON()).report();
                        // The only exit that skips the retry below. Both the parse-error path and
                        // the server-error path fall through to it.
                        return;
                    } catch (Exception e) {
                        LogService.init().eventId("15003").desc("初始化业务-失败").level("error")
                                .addJsonExtra("code", String.valueOf(result.getStatus()))
                                .addJsonExtra("message", "JSON解析错误").report();
                        e.printStackTrace();
                    }
                } else {
                    LogService.init().eventId("15003")
                            .desc("初始化业务-请求配置失败")
                            .level("error")
                            .addJsonExtra("code", String.valueOf(result.getStatus()))
                            .addJsonExtra("message", result.getMessage())
                            .report();
                }
                // 重新请求
                increaseRequestDelay();
                getNetConfig();
            }
        });
    }
}
