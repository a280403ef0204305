// Stand-in for the WindMill ad SDK's rewarded video, which cannot be had here: loadAd fills the ad once the SDK
// has started and the network is up (else a load error), isReady tells whether a filled ad waits, and show
// plays it through start, end, reward and close; every listener call comes on the main thread, in that order.
// No person taps the played ad here, so onVideoAdClicked never comes, and nothing loads by itself.
package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.AutoAdLoadListener;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    /** Nothing loads by itself in this stand-in, so the listener is never called. */
    public void setAutoLoadListener(AutoAdLoadListener listener) {
    }

    public void loadAd() {
        String placementId = request.getPlacementId();
        WindMillError error = WindMillAd.sharedAds().loadError();
        WindMillAd.sharedAds().post(() -> {
            if (error != null) {
                listener.onVideoAdLoadError(error, placementId);
            } else {
                ready = true;
                listener.onVideoAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        String placementId = request.getPlacementId();
        if (!ready) {
            WindMillAd.sharedAds().post(() -> listener.onVideoAdPlayError(
                    new WindMillError(WindMillError.ERROR_NOT_READY, "ad not ready"), placementId));
            return;
        }
        ready = false;
        AdInfo info = new AdInfo(placementId);
        WindMillAd.sharedAds().post(() -> listener.onVideoAdPlayStart(info));
        WindMillAd.sharedAds().post(() -> listener.onVideoAdPlayEnd(info));
        WindMillAd.sharedAds().post(() -> listener.onVideoRewarded(info, new WMRewardInfo()));
        WindMillAd.sharedAds().post(() -> listener.onVideoAdClosed(info));
    }
}
