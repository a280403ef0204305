/*
 * Gives the ad-tracking container's code one place to start a log record, so every record carries
 * the same project and game tags.
 */
package com.brivania.combine.adtracking;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;

/**
 * Shared log entry point for the ad-tracking container.
 */
public class LogService {

    /**
     * Each call returns a new builder tagged with the container's name and version, game app id and
     * channel id. Nothing is sent until the caller calls report().
     */
    public static FYCLogService.Builder init() {
        // The core config singleton is read on every call, but its fields are fixed when it is
        // first built.
        return new FYCLogService.Builder().projectVersion(FYCombineADTrackingContainer.VERSION).project(FYCombineADTrackingContainer.NAME)
                .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID).addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }
}
