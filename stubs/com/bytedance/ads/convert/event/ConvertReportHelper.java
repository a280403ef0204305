// Stand-in for the Juliang conversion SDK's event reports: each goes to BDConvert's record with its values.
package com.bytedance.ads.convert.event;

import com.bytedance.ads.convert.BDConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertReportHelper {

    public static void onEventRegister(String method, boolean success) {
        try {
            BDConvert.INSTANCE.send("register", new JSONObject().put("method", method).put("success", success));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** amount in whole yuan. */
    public static void onEventPurchase(String type, String name, String id, int count, String channel, String currency,
                                       boolean success, int amount) {
        try {
            BDConvert.INSTANCE.send("purchase", new JSONObject().put("type", type).put("name", name).put("id", id)
                    .put("count", count).put("channel", channel).put("currency", currency).put("success", success)
                    .put("amount", amount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
