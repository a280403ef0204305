/*
 * Builds the module's log entries: init starts a FYCLogService.Builder that already carries the
 * module and game identifiers, and callers add their own fields and report it.
 */
package com.brivania.service.manager;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.service.FYService;

/**
 * Shared log entry point of the customer service module.
 */
public class LogService {

    /**
     * Each call returns a new builder tagged with the module's name and version, the game app id and
     * channel id. Nothing is sent until the caller calls report().
     */
    public static FYCLogService.Builder init() {
        // The app and channel ids are read from FYCoreConfigManager on each call, so a builder
        // carries whatever the configuration holds at the moment it is made.
        return new FYCLogService.Builder().projectVersion(FYService.VERSION).project(FYService.NAME)
                .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID).addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }
}
