// Stand-in for the Tencent ad action SDK, which cannot be had here: after init with a user action set id and
// secret key it keeps every action it is told, oldest first, as "<type> <json>" in actions; before that, or
// without both ids, actions are dropped as the SDK drops them.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    public static final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
    private static boolean initialized;

    public static void init(Context context, String userActionSetId, String appSecretKey, ChannelType channelType, String channelId) {
        initialized = context != null && userActionSetId != null && !userActionSetId.isEmpty()
                && appSecretKey != null && !appSecretKey.isEmpty();
    }

    public static void start() {
        logAction("START", new JSONObject());
    }

    public static void logAction(String type) {
        logAction(type, new JSONObject());
    }

    static void logAction(String type, JSONObject params) {
        if (initialized) {
            actions.add(type + " " + params);
        }
    }
}
