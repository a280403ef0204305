// Stand-in for the Douyin game SDK's host entry, which cannot be had here: it keeps whether it was started and
// serves the data-link report service, which records what it is told.
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;

public class GBCommonSDK {
    private static Application application;
    private static boolean initialized;

    public static void onCreate(Application app) {
        application = app;
    }

    /** Succeeds once the application hook has run and a channel is set; the reports need it. */
    public static void init(Activity activity, InitCallback callback, InitConfig config) {
        if (application == null || config == null || config.packageChannel == null) {
            callback.onFailed(-1, "not created");
            return;
        }
        initialized = true;
        callback.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setGameActivity(Activity activity) {
        // the stand-in shows nothing on the game's activity
    }

    /** The service of that type, or null when the SDK has none. */
    public static <T> T getService(Class<T> type) {
        Object service = DataLinkReportService.getInstance();
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
