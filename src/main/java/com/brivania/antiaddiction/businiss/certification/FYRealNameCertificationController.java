/*
 * Sends a guardian's consent for a player to the server and turns the reply into listener calls.
 * The HTTP callback routes a status 0 reply to handleSuccess, which parses the data field with a
 * shared Gson into FYSubGuardianRealNameResult. Any other status, or a null reply, goes to
 * handleOtherStatuses. An exception thrown along either path goes to handleException. Error maps
 * carry status and message keys.
 */
package com.brivania.antiaddiction.businiss.certification;

import com.brivania.antiaddiction.businiss.IFYRealNameListener;
import com.brivania.antiaddiction.listener.HttpServiceListener;
import com.brivania.antiaddiction.model.FYHealthServerResponse;
import com.brivania.antiaddiction.model.FYSubGuardianRealNameResult;
import com.brivania.antiaddiction.service.HttpService;
import com.brivania.antiaddiction.service.LogService;
import com.brivania.antiaddiction.util.GsonUtil;
import com.brivania.core.utils.FYLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名验证
 */

public class FYRealNameCertificationController {

    private IFYRealNameListener listener;
    private GsonUtil gsonUtil;
    private Gson gson;

    /**
     * @param dialogCallback 请求接口回调
     */
    public FYRealNameCertificationController(IFYRealNameListener dialogCallback) {

        listener = dialogCallback;
        gsonUtil = new GsonUtil();
        // One Gson instance is kept for all parses done by this controller.
        gson = gsonUtil.getGson();
    }

    /**
     * Submits the guardian's consent for a player: its union id with the player's and the
     * guardian's tokens. Event 15008 is logged before the request. Every outcome reaches the
     * listener through exactly one of the three handlers below.
     */
    public void submitGuardianPlayer(String unionId, String playerToken, String guardianToken) {
        LogService.init().eventId("15008").desc("监护人确认业务-同意认证").report();
        HttpService.getInstance().submitGuardianPlayer(unionId, playerToken, guardianToken, new HttpServiceListener() {
            @Override
            public void result(FYHealthServerResponse response) {
                Map<String, Object> map = new HashMap<>();
                try {
                    // The null check here keeps status from being read on a null reply, which then
                    // goes to handleOtherStatuses and is mapped to -1.
                    if(response != null && response.getStatus() == 0) {
                        handleSuccess(response, map);
                    } else {
                        handleOtherStatuses(response, map);
                    }
                } catch (Exception e) {
                    // This also catches exceptions thrown by the listener itself or by JSON
                    // parsing; they then reach onRealNameError with status -2.
                    handleException(e, map);
                }
            }
        });
    }

    private void handleSuccess(FYHealthServerResponse response, Map<String, Object> map) {

        // data is turned into text with String.valueOf before parsing; malformed JSON throws and
        // is reported as status -2 by the caller's catch.
        Object dataValue = response.getDataValue("data");
        if (null != dataValue) {
            String dataStr = String.valueOf(dataValue);
            FYSubGuardianRealNameResult result = gson.fromJson(dataStr, FYSubGuardianRealNameResult.class);
            listener.onGuardianSubmitSuccess(result);
        } else {
            // A success reply without data is reported as an error carrying status 0 and the
            // server message.
            map.put("status", response.getStatus());
            map.put("message", response.getMessage());
            listener.onRealNameError(map);
        }
    }

    private void handleOtherStatuses(FYHealthServerResponse response, Map<String, Object> map) {

        // Example: a null response yields status -1 and an empty message, while a reply with
        // status 3 passes 3 and its own message.
        int errorStatus = response != null ? response.getStatus() : -1;
        String errorMessage = response != null ? response.getMessage() : "";
        map.put("status", errorStatus);
        map.put("message", errorMessage);
        listener.onRealNameError(map);
        // The failure event is logged after the listener is told, using the same code and message.
        LogService.init().eventId("15008").desc("监护人确认业务-提交认证失败")
                .addJsonExtra("code", String.valueOf(errorStatus))
                .addJsonExtra("message", errorMessage)
                .report();
    }

    private void handleException(Exception e, Map<String, Object> map) {

        // -2 marks a local exception, set apart from -1 for a null response; getMessage may be
        // null.
        map.put("status", -2);
        map.put("message", e.getMessage());
        listener.onRealNameError(map);
        FYLog.d("An error occurred: " + e.getMessage());
        e.printStackTrace();
    }

    private Map<String, Object> getErrorMessageMap(String message) {

        // Uses a code key rather than the status key the handlers put, with code fixed at -1.
        Map<String, Object> map = new HashMap<>();
        map.put("code", -1);
        map.put("message", message);
        return map;
    }

}
