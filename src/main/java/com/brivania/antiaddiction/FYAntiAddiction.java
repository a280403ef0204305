/*
 * Ties the module's managers together. init asks FYANConfigManager for the server config, and
 * setHealthListener hands the game's listener to FYANCallbackManager. loginCheck stores the user
 * in FYANUserManager, logs event 15001 and starts the health check by union id. The user is stored
 * before the check starts because the real-name pages and the online check read it from there.
 */
package com.brivania.antiaddiction;

import com.brivania.antiaddiction.listener.FYHealthListener;
import com.brivania.antiaddiction.manager.FYANCallbackManager;
import com.brivania.antiaddiction.manager.FYANConfigManager;
import com.brivania.antiaddiction.manager.FYANLoginCheckManager;
import com.brivania.antiaddiction.manager.FYANUserManager;
import com.brivania.antiaddiction.model.FYANUserInfo;
import com.brivania.antiaddiction.service.LogService;

/**
 * Entry of the anti-addiction module: the game's channel loads the config at init, sets the
 * listener that receives every result, and checks each user after login.
 */
public class FYAntiAddiction {
    public static final String NAME = "FYAntiAddiction";
    public static final String VERSION = "3.4.16";

    private static FYAntiAddiction instance;

    private FYAntiAddiction() {
    }

    public static FYAntiAddiction getInstance() {
        if (instance == null) {
            instance = new FYAntiAddiction();
        }
        return instance;
    }

    public String version() {
        return VERSION;
    }

    /** Loads the server config; FYANConfigManager retries until it succeeds. */
    public void init() {
        FYANConfigManager.getInstance().initConfig();
    }

    public void setHealthListener(FYHealthListener listener) {
        FYANCallbackManager.getInstance().setCallBack(listener);
    }

    /**
     * Checks the user that just logged in: the answer reaches the listener's loginCheckCallback,
     * or the real-name screen or a tip opens first.
     */
    public void loginCheck(FYANUserInfo userInfo) {
        // Replaces the user of any earlier login, so later pages see this user.
        FYANUserManager.getInstance().setUserInfo(userInfo);
        // userInfo must not be null: getParams and getUnionId are both called on it.
        LogService.init().eventId("15001").desc("登录检查-开始").addJsonExtra("params", userInfo.getParams()).report();
        FYANLoginCheckManager.getInstance().checkHealth(userInfo.getUnionId());
    }
}
