/*
 * Checks a guardian's name and ID number, sends them with the player's unionId and openId through
 * HttpService.checkGuardianPlayer, and reports the outcome to the IFYRealNameListener given at
 * construction. A blank or whitespace-only name or ID is rejected locally with an error map and no
 * request. In the response callback, status 0 with a "data" value is parsed with Gson into
 * FYGuardianRealNameResult, stored in FYModelManger and passed to onGuardianRealNameSuccess. Every
 * other response, including a null one, goes to onRealNameError as a map holding "status" and
 * "message". An exception thrown while handling the response is reported with status -2.
 */
package com.brivania.antiaddiction.businiss.parentrealname;

import com.brivania.antiaddiction.businiss.IFYRealNameListener;
import com.brivania.antiaddiction.listener.HttpServiceListener;
import com.brivania.antiaddiction.manager.FYModelManger;
import com.brivania.antiaddiction.model.FYCheckHealthUserInfo;
import com.brivania.antiaddiction.model.FYGuardianRealNameResult;
import com.brivania.antiaddiction.model.FYHealthServerResponse;
import com.brivania.antiaddiction.service.HttpService;
import com.brivania.antiaddiction.service.LogService;
import com.brivania.antiaddiction.util.GsonUtil;
import com.brivania.core.utils.FYLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FYGuardianRealNameController {
    /**
     * Every error and success path calls this listener without a null check, so the constructor
     * needs a non-null callback.
     */
    private IFYRealNameListener listener;
    private GsonUtil gsonUtil;
    private Gson gson;

    public FYGuardianRealNameController(IFYRealNameListener callback) {
        this.listener = callback;
        this.gsonUtil = new GsonUtil();
        this.gson = gsonUtil.getGson();
    }

    // 获取错误消息Map
    private Map<String, Object> getErrorMessageMap(String message) {
        Map<String, Object> result = new HashMap<>();
        // Local input errors carry "code" and "status" -1; server and exception paths use "status".
        result.put("code", -1);
        result.put("status", -1);
        result.put("message", message);
        return result;
    }

    // 处理异常
    private void handleException(Exception e, Map<String, Object> result) {
        // Writes over any status already in the map, so an exception thrown partway through a
        // handler is still reported as -2 with the exception's message.
        result.put("status", -2);
        result.put("message", e.getMessage());
        listener.onRealNameError(result);
        FYLog.d("An error occurred: " + e.getMessage());
        e.printStackTrace();
    }

    // 处理其他状态码
    private void handleOtherStatuses(FYHealthServerResponse response, Map<String, Object> result) {
        // A null response, for example when no reply arrived, is reported as status -1 with an
        // empty message.
        int status = response != null ? response.getStatus() : -1;
        String message = response != null ? response.getMessage() : "";
        result.put("status", status);
        result.put("message", message);
        listener.onRealNameError(result);
        
        LogService.init().eventId("15007")
                .level("error")
                .desc("监护人认证业务-实名认证失败")
                .addJsonExtra("code", String.valueOf(status))
                .addJsonExtra("message", message)
                .report();
    }

    // 处理成功
    private void handleSuccess(FYHealthServerResponse response, Map<String, Object> result) {
        // The value is turned into its string form and then parsed as JSON, so the server must
        // send the guardian result as a JSON object or a JSON string.
        Object dataValue = response.getDataValue("data");
        if (dataValue != null) {
            String data = String.valueOf(dataValue);
            FYGuardianRealNameResult guardianResult = gson.fromJson(data, FYGuardianRealNameResult.class);
            FYModelManger.getInstance().setGuardianRealNameResult(guardianResult);
            listener.onGuardianRealNameSuccess(guardianResult);
        } else {
            // Status 0 with no "data" is still an error, reported with status 0 and the server's
            // message.
            result.put("status", response.getStatus());
            result.put("message", response.getMessage());
            listener.onRealNameError(result);
        }
    }

    // 提交数据
    public void guardianRealName(String unionId, String openId, String name, String idNo) {
        // Name is checked before ID, so when both are blank only the name message is sent. The
        // trim applies only to the check; the values are sent as they were passed in.
        if (name != null && !name.trim().isEmpty()) {
            if (idNo != null && !idNo.trim().isEmpty()) {
                LogService.init().eventId("15007")
                        .desc("监护人认证业务-认证开始")
                        .report();
                FYCheckHealthUserInfo mChekUser = new FYCheckHealthUserInfo();
                mChekUser.setIdentityName(name);
                mChekUser.setIdentityNo(idNo);
                mChekUser.setOpenId(openId);
                mChekUser.setUnionId(unionId);
                // The outcome arrives in result(); it is handled inside one try block, so a Gson
                // parse failure reaches handleException rather than escaping the callback.
                HttpService.getInstance().checkGuardianPlayer(mChekUser, new HttpServiceListener() {
                    @Override
                    public void result(FYHealthServerResponse response) {
                        Map<String, Object> result = new HashMap<>();
                        try {
                            if (response != null && response.getStatus() == 0) {
                                // 成功
                                handleSuccess(response, result);
                            } else {
                                // 其他状态码
                                handleOtherStatuses(response, result);
                            }

                        } catch (Exception e) {
                            handleException(e, result);
                        }
                    }
                });
            } else {
                LogService.init().eventId("15007")
                        .desc("监护人认证业务-身份证号格式错误")
                        .level("error")
                        .report();

                Map<String, Object> result = getErrorMessageMap("请输入正确的身份证号");
                listener.onRealNameError(result);
            }
        } else {
            LogService.init().eventId("15007")
                    .desc("监护人认证业务-姓名格式错误")
                    .level("error")
                    .report();

            Map<String, Object> result = getErrorMessageMap("请输入正确的姓名");
            listener.onRealNameError(result);
        }
    }


}
