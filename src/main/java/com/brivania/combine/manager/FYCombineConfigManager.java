/*
 * A lazily built singleton whose constructor copies three meta-data values into public fields
 * once. getCombineExtra reads any other key afresh from the Application's manifest on each call.
 */
package com.brivania.combine.manager;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYMetaDataUtils;

/**
 * The combine module's configuration, read from the manifest's meta-data: each field under its own
 * name and each extra under its key. A missing entry reads as "".
 */
public class FYCombineConfigManager {
    /**
     * Created under the class lock; its fields are never refreshed after that.
     */
    private static FYCombineConfigManager instance;

    /** The activity the splash opens, a class name. */
    public String FY_PLATFORM_ACTIVITY;
    /** The splash duration in milliseconds. */
    public String FY_PLATFORM_SPLASH_TIME;
    /** The channel template the package is built on (FYCombine.getChannelTemplateCode). */
    public String FY_CHANNEL_TEMPLATE_CODE;

    public static synchronized FYCombineConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCombineConfigManager();
        }
        return instance;
    }

    /**
     * Runs on the first getInstance and reads FYAPP's Application, so FYAPP.init must have run by
     * then.
     */
    private FYCombineConfigManager() {
        FY_PLATFORM_ACTIVITY = getCombineExtra("FY_PLATFORM_ACTIVITY");
        FY_PLATFORM_SPLASH_TIME = getCombineExtra("FY_PLATFORM_SPLASH_TIME");
        FY_CHANNEL_TEMPLATE_CODE = getCombineExtra("FY_CHANNEL_TEMPLATE_CODE");
    }

    /**
     * Unlike the fields, each call goes back to the meta-data, so a key read twice is looked up
     * twice rather than cached.
     */
    public String getCombineExtra(String key) {
        return FYMetaDataUtils.getMetaData(FYAPP.getInstance().getApplication(), key);
    }
}
