/*
 * Runs the login-time health check for a unionId. HttpService returns a response, and a status-0
 * reply is parsed into FYLoginCheckResult, cached in FYModelManger and dispatched on its
 * client_action. Action 1 reports a pass, 2 and 5 open the player or guardian real-name flow, 4
 * shows a tip, and any other action, server error or parse failure reports a failure. Pass and
 * fail go through FYANCallbackManager with source code 50, which notifies the listener and starts
 * or stops online polling.
 */
package com.brivania.antiaddiction.manager;

import com.brivania.antiaddiction.listener.HttpServiceListener;
import com.brivania.antiaddiction.model.FYHealthServerResponse;
import com.brivania.antiaddiction.model.FYLoginCheckResult;
import com.brivania.antiaddiction.navigater.FYANNavigater;
import com.brivania.antiaddiction.service.HttpService;
import com.brivania.antiaddiction.service.LogService;
import com.brivania.antiaddiction.util.GsonUtil;
import com.brivania.core.utils.FYLog;
import com.google.gson.Gson;

/**
 * 功能：处理登录检查业务
 *
 */

public class FYANLoginCheckManager {

    private static FYANLoginCheckManager instance;

    private GsonUtil gsonUtil = new GsonUtil();
    private Gson gson = gsonUtil.getGson();

    private FYANLoginCheckManager() {

    }

    /**
     * Source 50 is not the special value 60, so FYANCallbackManager stops polling and notifies the
     * listener, if one is set.
     */
    private void callBackNoPassClientAction() {
        FYANCallbackManager.getInstance().checkHealthFailure(50);
    }

    private void callBackSuccessAction() {
        FYANCallbackManager.getInstance().checkHealthSuccess(50);
    }

    public static FYANLoginCheckManager getInstance() {
        if (instance == null) {
            instance = new FYANLoginCheckManager();
        }
        return instance;
    }

    /**
     * 处理监护人登录实名
     */
    private void handleGuRealNameVerificationAction(FYLoginCheckResult result) {
        // Source 70 marks the guardian flow, the same source the online check uses for action 5.
        int sourceCode = 70;
        int targetCode = 5;
        FYANNavigater.doRealName(targetCode, sourceCode, result.getClient_action_msg());
    }

    /**
     * 处理普通用户登录实名
     */
    private void handleRealNameVerificationAction(FYLoginCheckResult result) {
        // Target 50 is the same code this class hands to FYANCallbackManager. Source 20 is also
        // what the online check passes for action 2.
        int sourceCode = 20;
        int targetCode = 50;
        FYANNavigater.doRealName(targetCode, sourceCode, result.getClient_action_msg());
    }

    /**
     * 处理防沉迷提醒
     */
    private void handleSdkTipAction(FYLoginCheckResult result) {
        int targetCode = 50;
        FYANNavigater.showSDKTip(targetCode, result.getClient_action_msg());
    }

    /**
     * 检查结果成功业务
     */
    private void resultHealthSuccess(FYHealthServerResponse result) {
        try {
            String dataString = String.valueOf(result.getDataValue("data"));
            // If the data value is null, String.valueOf yields "null" and Gson parses that to
            // null. getClient_action below then throws, and the catch turns this into a failure
            // callback.
            FYLoginCheckResult checkResult = gson.fromJson(dataString, FYLoginCheckResult.class);
            // Cached before dispatch, so the result is stored even for actions that end in a
            // failure callback. A parse that throws leaves the previous cached result in place.
            FYModelManger.getInstance().setLoginCheckResult(checkResult);
            int clientAction = checkResult.getClient_action();
            // Actions 2, 4 and 5 send neither success nor failure from this class.
            switch (clientAction) {
                case 1:
                    LogService.init().eventId("15004").desc("登录检查业务-通过").report();
                    callBackSuccessAction();
                    break;
                case 2:
                    // 触发玩家实名认证
                    LogService.init().eventId("15004").desc("登录检查业务-拉起玩家实名认证").report();
                    handleRealNameVerificationAction(checkResult);
                    break;
                case 5:
                    // 触发监护人实名认证
                    LogService.init().eventId("15004").desc("登录检查业务-拉起监护人实名认证").report();
                    handleGuRealNameVerificationAction(checkResult);
                    break;
                case 4:
                    // 触发防沉迷提醒
                    LogService.init().eventId("15004").desc("登录检查业务-防沉迷提醒").report();
                    handleSdkTipAction(checkResult);
                    break;
                default: {
                    callBackNoPassClientAction();
                }
            }
        } catch (Exception e) {
            FYLog.d("服务端返回数据JSON解析失败:" + e.toString());
            LogService.init().eventId("15004").desc("登录检查业务-JSON解析报错").level("error")
                    .addJsonExtra("message", e.toString()).report();
            callBackNoPassClientAction();
        }
    }

    /**
     * 检查当前玩家登录状态
     *
     * @param unionId 用户唯一标识
     */
    public void checkHealth(String unionId) {
        HttpService.getInstance()
                .getHealthStatus(
                        unionId,
                        new HttpServiceListener() {
                            @Override
                            public void result(FYHealthServerResponse result) {
                                int resultCode = result.getStatus();
                                // Any non-zero status counts as a failure, whatever data it
                                // carries.
                                if (resultCode == 0) {
                                    resultHealthSuccess(result);
                                } else {
                                    LogService.init().eventId("15004").desc("登录检查业务-服务端返回失败").level("error")
                                            .addJsonExtra("code", String.valueOf(result.getStatus()))
                                            .addJsonExtra("message", String.valueOf(result.getMessage())).report();
                                    callBackNoPassClientAction();
                                }
                            }
                        });
    }
}
