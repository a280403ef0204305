/*
 * Makes log builders for this module, tagged with the module name, its version from
 * FYAntiAddiction, and the game's app and channel ids as read on each call.
 */
package com.brivania.antiaddiction.service;

import com.brivania.antiaddiction.FYAntiAddiction;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;

/**
 * Shared log entry point for the anti-addiction module.
 */
public class LogService {

    /**
     * Each call returns a new builder tagged with this module's name and version, the game app id
     * and channel id. Nothing is sent until the caller calls report().
     */
    public static FYCLogService.Builder init() {
        // version() goes through getInstance, which creates the singleton if it does not exist
        // yet.
        return new FYCLogService.Builder().projectVersion(FYAntiAddiction.getInstance().version()).project(FYAntiAddiction.NAME)
                .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID).addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }
}
