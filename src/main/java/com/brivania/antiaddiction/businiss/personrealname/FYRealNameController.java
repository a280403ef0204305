/*
 * Runs personal real-name verification and reports every outcome to the listener passed to the
 * constructor. realName rejects a blank name or ID number at once. Otherwise it builds a
 * FYCheckHealthUserInfo and sends it through HttpService.checkCertificationPlayer. In the response
 * callback, status 0 goes to handleSuccess, any other status or a null response goes to
 * handleOtherStatuses, and an exception thrown in either goes to handleException. Success parses
 * the "data" entry into a FYRealNameResult, stores it in FYModelManger and hands it to the
 * listener; each failure path hands a map with a "message" key to onRealNameError.
 */
package com.brivania.antiaddiction.businiss.personrealname;

import com.brivania.antiaddiction.businiss.IFYRealNameListener;
import com.brivania.antiaddiction.listener.HttpServiceListener;
import com.brivania.antiaddiction.manager.FYModelManger;
import com.brivania.antiaddiction.model.FYCheckHealthUserInfo;
import com.brivania.antiaddiction.model.FYHealthServerResponse;
import com.brivania.antiaddiction.model.FYRealNameResult;
import com.brivania.antiaddiction.service.HttpService;
import com.brivania.antiaddiction.service.LogService;
import com.brivania.antiaddiction.util.GsonUtil;
import com.brivania.core.utils.FYLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人实名认证
 */
public class FYRealNameController {

    /**
     * Receives every result of realName, including the blank-input errors that are sent before any
     * request is made.
     */
    private IFYRealNameListener listener;
    private Gson gson;
    private GsonUtil gsonUtil;

    public FYRealNameController(IFYRealNameListener listener) {
        this.listener = listener;
        gsonUtil = new GsonUtil();
        gson = gsonUtil.getGson();
    }

    /**
     * Only blank input is rejected here: trim() makes "   " count as empty, but a non-blank value
     * of any form is sent to the server. Each early return logs event 15006 and calls
     * onRealNameError directly, without a request.
     */
    public void realName(String unionId, String openId, String name, String IDCard) {
        if (name == null || name.trim().isEmpty()) {
            LogService.init().eventId("15006").desc("实名认证业务-姓名格式错误").level("error").report();
            Map<String, Object> map = getErrorMessageMap("请输入正确的姓名");
            listener.onRealNameError(map);
            return;
        }

        if (IDCard == null || IDCard.trim().isEmpty()) {
            LogService.init().eventId("15006").desc("实名认证业务-身份证错误").level("error").report();
            Map<String, Object> map = getErrorMessageMap("请输入正确的身份证号");
            listener.onRealNameError(map);
            return;
        }

        LogService.init().eventId("15006").desc("实名认证业务-实名认证开始").report();
        FYCheckHealthUserInfo info = new FYCheckHealthUserInfo();
        info.setIdentityName(name);
        info.setIdentityNo(IDCard);
        info.setOpenId(openId);
        info.setUnionId(unionId);
        // The listener is called only from this callback for any request that is sent; realName
        // itself returns nothing.
        HttpService.getInstance().checkCertificationPlayer(info, new HttpServiceListener() {
            @Override
            public void result(FYHealthServerResponse response) {
                Map<String, Object> map = new HashMap<>();
                try {
                    // Status 0 is the only success status. A null response falls to
                    // handleOtherStatuses, which turns it into status -1.
                    if (response != null && response.getStatus() == 0) {
                        handleSuccess(response, map);
                    } else {
                        handleOtherStatuses(response, map);
                    }
                } catch (Exception e) {
                    // The try also covers the listener calls, so an exception thrown inside
                    // onRealNameSuccess ends up here and produces an onRealNameError as well.
                    handleException(e, map);
                }
            }
        });
    }

    private void handleSuccess(FYHealthServerResponse response, Map<String, Object> map) {
        Object dataObject = response.getDataValue("data");
        if (dataObject != null) {
            // The string form of the "data" value is what Gson parses, so that string must be JSON
            // text for FYRealNameResult.
            String dataJson = String.valueOf(dataObject);
            FYRealNameResult realNameResult = gson.fromJson(dataJson, FYRealNameResult.class);
            FYModelManger.getInstance().setRealNameResult(realNameResult);
            listener.onRealNameSuccess(realNameResult);
        } else {
            // This branch is reached only from a status-0 response, so the error map it sends
            // carries status 0 with the server's message.
            map.put("status", response.getStatus());
            map.put("message", response.getMessage());
            listener.onRealNameError(map);
        }
    }

    private void handleOtherStatuses(FYHealthServerResponse response, Map<String, Object> map) {
        // A null response becomes status -1 with an empty message, so the map always holds both
        // keys.
        int responseStatus = response != null ? response.getStatus() : -1;
        String responseMsg = response != null ? response.getMessage() : "";
        map.put("status", responseStatus);
        map.put("message", responseMsg);
        listener.onRealNameError(map);
        LogService.init().eventId("15006").desc("实名认证业务-实名认证失败").addJsonExtra("code", String.valueOf(responseStatus)).addJsonExtra("message", responseMsg).level("error").report();
    }

    private void handleException(Exception e, Map<String, Object> map) {
        // -2 marks local failures such as a JSON parse error. The message is whatever the
        // exception holds and may be null.
        map.put("status", -2);
        map.put("message", e.getMessage());
        listener.onRealNameError(map);
        FYLog.d("An error occurred: " + e.getMessage());
        e.printStackTrace();
        LogService.init().eventId("15006").desc("实名认证业务-JSON解析失败").addJsonExtra("code", String.valueOf(-2)).addJsonExtra("message", e.getMessage()).level("error").report();
    }

    /**
     * Uses the key "code" (value -1) instead of the "status" key set by the other paths; callers
     * that read only "message" see the same shape.
     */
    private Map<String, Object> getErrorMessageMap(String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", -1);
        map.put("message", message);
        return map;
    }

}
