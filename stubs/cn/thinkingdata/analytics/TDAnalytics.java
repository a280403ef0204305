// Stand-in for the ThinkingData analytics SDK (its TDAnalytics entry), which cannot be had here. After init with
// an app id and server URL it keeps a distinct id (made once, stored on the device), the account id of the last
// login and the public properties, and records every event it would send, oldest first, as JSON in events:
// {"#type", "#event_name", "#distinct_id", "#account_id", "properties"}. Before init, calls are dropped.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class TDAnalytics {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static String distinctId;
    private static String accountId = "";
    private static JSONObject superProperties = new JSONObject();

    public static synchronized void init(Context context, String appId, String serverUrl) {
        if (context == null || appId == null || appId.isEmpty() || serverUrl == null || serverUrl.isEmpty()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("td_analytics_" + appId, Context.MODE_PRIVATE);
        distinctId = prefs.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", distinctId).apply();
        }
    }

    /** The device's id for this app, or null before init. */
    public static synchronized String getDistinctId() {
        return distinctId;
    }

    public static synchronized void login(String id) {
        if (distinctId != null) {
            accountId = id == null ? "" : id;
        }
    }

    /** Merged into every later track event; a key set again takes the new value. */
    public static synchronized void setSuperProperties(JSONObject properties) {
        if (distinctId != null && properties != null) {
            merge(superProperties, properties);
        }
    }

    public static synchronized void userSet(JSONObject properties) {
        record("user_set", null, properties == null ? new JSONObject() : properties);
    }

    public static synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = merge(new JSONObject(), superProperties);
        if (properties != null) {
            merge(all, properties);
        }
        record("track", eventName, all);
    }

    private static void record(String type, String eventName, JSONObject properties) {
        if (distinctId == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject().put("#type", type).put("#distinct_id", distinctId).put("#account_id", accountId)
                    .put("properties", properties);
            if (eventName != null) {
                event.put("#event_name", eventName);
            }
            events.add(event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static JSONObject merge(JSONObject into, JSONObject from) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                into.put(key, from.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return into;
    }
}
