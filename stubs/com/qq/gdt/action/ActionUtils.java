// Stand-in for the Tencent ad action SDK's helpers: each one is an action with its values, logged through GDTAction.
package com.qq.gdt.action;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        log("REGISTER", "method", method, "success", success);
    }

    public static void onLogin(String method, boolean success) {
        log("LOGIN", "method", method, "success", success);
    }

    public static void onCreateRole(String role) {
        log("CREATE_ROLE", "role", role);
    }

    /** value in fen. */
    public static void onPurchase(String type, String name, String id, int num, String channel, String currency, int value, boolean success) {
        log("PURCHASE", "type", type, "name", name, "id", id, "num", num, "channel", channel, "currency", currency,
                "value", value, "success", success);
    }

    private static void log(String type, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GDTAction.logAction(type, params);
    }
}
