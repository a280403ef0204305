/*
 * The game-facing singleton of the combine module. Every lifecycle and event call is forwarded
 * unchanged to one ad-tracking container, created in the private constructor on the first
 * getInstance. Login and account cancellation also update the shared FYCombineUser before or
 * instead of reaching the container. doInit stores the game's listener, which later answers reach
 * through getListener. Because the container and the config managers read FYAPP's Application, the
 * first getInstance must come after FYAPP.init.
 */
package com.brivania.combine;

import android.content.Context;
import android.content.Intent;

import com.brivania.combine.adtracking.FYCombineADTrackingContainer;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineResponse;

import java.util.Map;

public class FYCombine {
    /**
     * Returned by version(). It is separate from the container's own VERSION, which LogService
     * puts in log tags.
     */
    public static final String VERSION = "3.4.35";

    /** The game's listener: a switch from the user center arrives as logoutCallback with status 0. */
    public interface FYCombineCallback {
        void logoutCallback(FYCombineResponse response);
    }

    /** The container's application and activity hooks, and the events it reports to the ad networks. */
    public interface FYCombineADTrackingProtocol {
        void doInit();
        void doLogin(Map data);
        void doRegist(Map data);
        void doPay(Map data);
        void doADTrackingReport(String eventType, Map data);
        /** {"channel": ..., "version": ...} of the package, as the attribution SDK reads them. */
        String getADTrackingData();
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
    }

    /**
     * Created lazily under the class lock in getInstance, so there is one per process.
     */
    private static FYCombine instance;
    /**
     * Final and set once, so every delegating method reaches the same container for the life of
     * the process.
     */
    private final FYCombineADTrackingProtocol adTrackingContainer;
    /**
     * Null until doInit. A second doInit replaces it, and getListener returns whatever was stored
     * last.
     */
    private FYCombineCallback mListener;

    /** Built from the application's start, after FYAPP holds the Application the container reads. */
    private FYCombine() {
        adTrackingContainer = new FYCombineADTrackingContainer();
    }

    public static synchronized FYCombine getInstance() {
        if (instance == null) {
            instance = new FYCombine();
        }
        return instance;
    }

    public String version() {
        return VERSION;
    }

    /** The channel template this package is built on; the ad networks get it as the login, register and pay method. */
    public String getChannelTemplateCode() {
        // Reads the config manager's field, which is fixed when that singleton is first built and
        // never re-read.
        return FYCombineConfigManager.getInstance().FY_CHANNEL_TEMPLATE_CODE;
    }

    public FYCombineCallback getListener() {
        return mListener;
    }

    /** At the game's init: keeps the listener and starts the ad networks. */
    public void doInit(FYCombineCallback listener) {
        mListener = listener;
        adTrackingContainer.doInit();
    }

    /** After a login; data holds "open_id" and "union_id". The user center shows this user. */
    public void doLogin(Map data) {
        // A missing union_id stores "" rather than null, and a non-string id is turned to text;
        // for example, the number 1024 becomes "1024". open_id is not read here and only travels
        // on inside data.
        Object userId = data.get("union_id");
        FYCombineUser.getInstance().setUserId(userId == null ? "" : String.valueOf(userId));
        adTrackingContainer.doLogin(data);
    }

    public void doRegist(Map data) {
        adTrackingContainer.doRegist(data);
    }

    /** After a paid order; the ad networks hear of it once the pay server says the trade succeeded. */
    public void doPay(Map data) {
        adTrackingContainer.doPay(data);
    }

    public void doADTrackingReport(String eventType, Map data) {
        adTrackingContainer.doADTrackingReport(eventType, data);
    }

    public String getADTrackingData() {
        return adTrackingContainer.getADTrackingData();
    }

    /**
     * Calls beyond the fixed ones, by name. "accountCancelation" (the user center's delete) logs the
     * user out of the account platform, whose logout answers the game.
     */
    public void doExtend(String type, Map params) {
        // Any other type is ignored without error, and params is never read.
        if ("accountCancelation".equals(type)) {
            // Cleared first, so FYCombineUser holds no user by the time the account platform's
            // logout runs.
            FYCombineUser.getInstance().setUserId("");
            new privacy.account.PrivacyActionHandler().logout();
        }
    }

    /**
     * Forwarded from the Application's attachBaseContext. The first getInstance here also builds
     * the container.
     */
    public void doApplicationAttachBaseContext(Context context) {
        adTrackingContainer.doApplicationAttachBaseContext(context);
    }

    public void doApplicationOnCreate() {
        adTrackingContainer.doApplicationOnCreate();
    }

    /**
     * This and the hooks below pass straight through to the container, with no state kept in this
     * class.
     */
    public void onCreate() {
        adTrackingContainer.onCreate();
    }

    public void onStart() {
        adTrackingContainer.onStart();
    }

    public void onRestart() {
        adTrackingContainer.onRestart();
    }

    public void onResumed() {
        adTrackingContainer.onResumed();
    }

    public void onPaused() {
        adTrackingContainer.onPaused();
    }

    public void onStop() {
        adTrackingContainer.onStop();
    }


    public void onNewIntent(Intent intent) {
        adTrackingContainer.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        adTrackingContainer.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        adTrackingContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
