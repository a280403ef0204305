// Stand-in for the Juliang (Ocean Engine) conversion SDK, which cannot be had here: it keeps what it is told,
// oldest first, as "<event> <json>" in events, and answers the lifecycle callback as a sent report would.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private BDConvertConfig config;

    private BDConvert() {
    }

    /** Starts the SDK; with auto launch on, the launch event goes out at once. */
    public void init(Context context, BDConvertConfig config, Activity activity) {
        this.config = config;
        if (config.getLifecycleCallback() != null) {
            config.getLifecycleCallback().onInitSuccess();
        }
        if (config.isAutoSendLaunchEvent()) {
            send("launch", new JSONObject());
        }
    }

    /** Records one event and tells the lifecycle callback it was sent. */
    public void send(String event, JSONObject params) {
        events.add(event + " " + params);
        if (config != null && config.getLifecycleCallback() != null) {
            config.getLifecycleCallback().onEventSendSuccess(event, UUID.randomUUID().toString());
        }
    }
}
