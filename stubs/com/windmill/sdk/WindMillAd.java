// Stand-in for the WindMill (ToBid) ad SDK's entry point, which cannot be had here: startWithAppId starts the
// SDK for a non-empty app id and answers its listener on the main thread; ads load only once it has started.
package com.windmill.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class WindMillAd {

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int error, String message);
    }

    private static WindMillAd instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public static synchronized WindMillAd sharedAds() {
        if (instance == null) {
            instance = new WindMillAd();
        }
        return instance;
    }

    public void startWithAppId(Context context, String appId, WindMillAdInitListener listener) {
        if (appId == null || appId.isEmpty()) {
            main.post(() -> listener.onInitFailed(WindMillError.ERROR_INIT, "app id is empty"));
            return;
        }
        this.context = context.getApplicationContext();
        main.post(listener::onInitSuccess);
    }

    /** The reason an ad cannot load now, or null: the SDK has not started, or there is no network. */
    public WindMillError loadError() {
        if (context == null) {
            return new WindMillError(WindMillError.ERROR_NOT_INIT, "sdk not started");
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new WindMillError(WindMillError.ERROR_NETWORK, "network unavailable");
        }
        return null;
    }

    public void post(Runnable runnable) {
        main.post(runnable);
    }
}
