/*
 * A singleton that copies six game meta-data values into public fields on the first getInstance.
 * Any other key is read anew from the manifest through read on every call. getGameExtra and
 * getCombineExtra are the same lookup under two names, and getDebug and getThemeColor are
 * fixed-key reads.
 */
package com.brivania.core.manager;

import android.content.Context;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYMetaDataUtils;

/**
 * The game's configuration, read from the manifest's meta-data: each field under its own name and
 * each extra under its key. A missing entry reads as "".
 */
public class FYCoreConfigManager {
    private static FYCoreConfigManager instance;

    /**
     * These are set once in the constructor and are public, so any code can overwrite them for the
     * rest of the process.
     */
    public String FY_GAME_APPID;
    public String FY_GAME_APPKEY;
    public String FY_GAME_CHANNELID;
    public String FY_GAME_COMPANYID;
    public String FY_GAME_DEBUG;
    /** "0" landscape, "1" portrait. */
    public String FY_GAME_ORIENTATION;

    public static synchronized FYCoreConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCoreConfigManager();
        }
        return instance;
    }

    /**
     * Needs FYAPP's Application to be set already, since read takes its context from it.
     */
    private FYCoreConfigManager() {
        FY_GAME_APPID = read("FY_GAME_APPID");
        FY_GAME_APPKEY = read("FY_GAME_APPKEY");
        FY_GAME_CHANNELID = read("FY_GAME_CHANNELID");
        FY_GAME_COMPANYID = read("FY_GAME_COMPANYID");
        FY_GAME_DEBUG = read("FY_GAME_DEBUG");
        FY_GAME_ORIENTATION = read("FY_GAME_ORIENTATION");
    }

    /**
     * Static and uncached, so every call re-reads the manifest meta-data.
     */
    private static String read(String key) {
        Context context = FYAPP.getInstance().getApplication();
        return FYMetaDataUtils.getMetaData(context, key);
    }

    public String getGameExtra(String key) {
        return read(key);
    }

    public String getCombineExtra(String key) {
        return read(key);
    }

    /** The SDK's own debug switch (meta-data FY_DEBUG), "1" when on. */
    public String getDebug() {
        return read("FY_DEBUG");
    }

    /** The colour of confirm buttons, e.g. "#1D67FA" (meta-data FY_THEME_COLOR). */
    public String getThemeColor() {
        return read("FY_THEME_COLOR");
    }
}
