/*
 * Builds log events tagged with this mediation's project name and version and the core config's
 * game app id and channel id.
 */
package com.brivania.admediation.third;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;

public class LogService {

    public static FYCLogService.Builder init() {
        return new FYCLogService.Builder().projectVersion(FYADMediationContainer.VERSION).project(FYADMediationContainer.NAME)
                .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID).addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }
}
