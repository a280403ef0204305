// Stand-in for the Gravity Engine attribution SDK, which cannot be had here. initialize needs the app's access
// token and the user's client id and answers the callback; after that it records every event it would send,
// oldest first, as "<event> <json>" in events. Before a successful initialize, events are dropped.
package cn.gravity.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GravityEngineSDK {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static String clientId;

    public interface InitializeCallback {
        void onSuccess();

        void onFailed(String errorMsg);
    }

    public static synchronized void initialize(Context context, String accessToken, String clientId, InitializeCallback callback) {
        if (accessToken == null || accessToken.isEmpty()) {
            callback.onFailed("access token is empty");
            return;
        }
        if (clientId == null || clientId.isEmpty()) {
            callback.onFailed("client id is empty");
            return;
        }
        GravityEngineSDK.clientId = clientId;
        record("initialize", new JSONObject());
        callback.onSuccess();
    }

    public static synchronized void trackRegister() {
        record("$AppRegister", new JSONObject());
    }

    /** Maps this user to the ThinkingData account and device. */
    public static synchronized void bindTAThirdPlatform(String taAccountId, String taDistinctId) {
        try {
            record("bind_ta", new JSONObject().put("ta_account_id", taAccountId).put("ta_distinct_id", taDistinctId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void record(String event, JSONObject params) {
        if (clientId == null) {
            return;
        }
        try {
            events.add(event + " " + params.put("client_id", clientId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
