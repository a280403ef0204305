/*
 * Reads ad configuration values from the application manifest's meta-data through FYMetaDataUtils.
 * Each key is looked up on every call, with nothing cached.
 */
package com.brivania.admediation.manager;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYMetaDataUtils;

/**
 * The ad module's configuration, read from the manifest's meta-data: each extra under its key
 * (e.g. "tobid_app_id"). A missing entry reads as "".
 */
public class FYADCombineConfigManager {
    private static FYADCombineConfigManager instance;

    public static synchronized FYADCombineConfigManager getInstance() {
        if (instance == null) {
            instance = new FYADCombineConfigManager();
        }
        return instance;
    }

    public String getADExtra(String key) {
        // Read fresh each time, so there is nothing here to reset or refresh.
        return FYMetaDataUtils.getMetaData(FYAPP.getInstance().getApplication(), key);
    }
}
