/*
 * A single, lazily created instance whose getAppKey reads the configuration on every call instead
 * of keeping a copy, so a change to FY_GAME_APPKEY shows on the next call.
 */
package com.brivania.service.model;

import com.brivania.core.manager.FYCoreConfigManager;

/**
 * The customer service module's shared values.
 */
public class FYSModel {
    private static FYSModel instance;

    public static FYSModel getInstance() {
        if (instance == null) {
            instance = new FYSModel();
        }
        return instance;
    }

    /** The game's app key from the configuration, which signs the page's requests. */
    public String getAppKey() {
        return FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
    }
}
