/*
 * Front of the ad mediation module. One instance owns a container that does the SDK work, and
 * every public method passes straight through to it. doInit stores the callback and fetches the
 * placement map from the server. Only after that fetch ends, with success or not, does it call the
 * container's doInit, so the container starts once the map has been refreshed or kept. The
 * application and activity hooks go through at any time.
 */
package com.brivania.admediation;

import android.content.Context;
import android.content.Intent;

import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMInitInfo;
import com.brivania.admediation.bean.FYAMLoadBannerInfo;
import com.brivania.admediation.bean.FYAMResponse;
import com.brivania.admediation.manager.FYAMServerConfigManager;
import com.brivania.admediation.third.FYADMediationContainer;

import java.util.Map;

public class FYADMediation {

    /** The container's application and activity hooks. */
    public interface FYADMediationContainerProtocol {
        void doApplicationAttachBaseContext(Context context);
        void doApplicationOnCreate();
        void onCreate();
        void onStart();
        void onRestart();
        void onResumed();
        void onPaused();
        void onStop();
        void onDestroy();
        void onNewIntent(Intent intent);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
        void doInit(FYAMInitInfo initInfo);
        void setCallback(FYADMediationContainerCallback callback);
        void setDev(boolean isDev);
        void setDevURLMap(Map devURLMap);
        void loadBanner(FYAMLoadBannerInfo loadBannerInfo);
        void showBanner(FYAMInfo info);
        String isBannerLoad(FYAMInfo info);
        void loadReward(FYAMInfo info);
        void showReward(FYAMInfo info);
        /** "1" when the placement's ad is ready to show, else "0". */
        String isRewardLoad(FYAMInfo info);
        void loadInterstitial(FYAMInfo info);
        void showInterstitial(FYAMInfo info);
        String isInterstitialLoad(FYAMInfo info);
    }

    /** The container's answers: the ad SDK's start (2101xx) and the reward ads' events (2102xx). */
    public interface FYADMediationContainerCallback {
        void fyamInitCallback(FYAMResponse response);
        void fyamRewardCallback(FYAMResponse response);
    }

    private static FYADMediation instance;
    /**
     * Built once with this instance and never replaced, so every call of this class reaches the
     * same object.
     */
    private final FYADMediationContainerProtocol container;

    /** The container exists from the application's start, so the application and activity hooks reach it. */
    private FYADMediation() {
        container = new FYADMediationContainer();
    }

    /**
     * synchronized, so first calls from several threads still create one instance and so one
     * container.
     */
    public static synchronized FYADMediation getInstance() {
        if (instance == null) {
            instance = new FYADMediation();
        }
        return instance;
    }

    /**
     * Fetches the server's placement map, then starts the ad SDK; the container answers through callback.
     */
    public void doInit(final FYAMInitInfo initInfo, FYADMediationContainerCallback callback) {
        // Set before the config request, so it is already in place when the container's doInit
        // answers.
        container.setCallback(callback);
        // requestConfig runs its Runnable on every outcome, so a failed fetch never blocks init;
        // the container then starts with whatever map is held.
        FYAMServerConfigManager.getInstance().requestConfig(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread from the request's answer.
                container.doInit(initInfo);
            }
        });
    }

    /**
     * The info goes through as given; the placement id in it is the game's, not the SDK's.
     */
    public void loadReward(FYAMInfo info) {
        container.loadReward(info);
    }

    public void showReward(FYAMInfo info) {
        container.showReward(info);
    }

    /**
     * Returned unchanged, so callers compare the string rather than a boolean.
     */
    public String isRewardLoad(FYAMInfo info) {
        return container.isRewardLoad(info);
    }

    /**
     * Calling this first creates this instance and its container, since getInstance builds both on
     * demand; the hooks keep no state here.
     */
    public void doApplicationAttachBaseContext(Context context) {
        container.doApplicationAttachBaseContext(context);
    }

    public void doApplicationOnCreate() {
        container.doApplicationOnCreate();
    }

    public void onCreate() {
        container.onCreate();
    }

    public void onStart() {
        container.onStart();
    }

    public void onRestart() {
        container.onRestart();
    }

    public void onResumed() {
        container.onResumed();
    }

    public void onPaused() {
        container.onPaused();
    }

    public void onStop() {
        container.onStop();
    }


    public void onNewIntent(Intent intent) {
        container.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        container.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        container.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
