/*
 * Gives the account platform's code a log builder already tagged with its project name and version
 * and with the game's app and channel ids, which are read from FYCoreConfigManager on each call.
 */
package analytics;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;

/**
 * Log entry point of the account platform.
 */
public class EventReporter {
    private static final String NAME = "FYSPPlatform";
    /**
     * Sent as projectVersion on every log of this module.
     */
    public static final String VERSION = "3.3.73";

    /**
     * Each call returns a new builder tagged with the platform's name and version, the game app id
     * and channel id. Nothing is sent until the caller calls report().
     */
    public static FYCLogService.Builder newBuilder() {
        return new FYCLogService.Builder().projectVersion(VERSION).project(NAME)
                .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                .addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }
}
