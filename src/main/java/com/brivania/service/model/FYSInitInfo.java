/*
 * Carries the ids XXGameChannel hands to FYService.doInit. All three values have setters, but
 * appKey has no getter and is absent from the JSON getParams builds, so only appId and channelId
 * can be read back.
 */
package com.brivania.service.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * doInit data: the game's app id, channel id and app key.
 */
public class FYSInitInfo {
    private String appId;
    private String channelId;
    /**
     * Set from FY_GAME_APPKEY in XXGameChannel.initCustomerService; FYSModel.getAppKey reads the
     * same configuration value.
     */
    private String appKey;

    public String getAppId() {
        return FYStringUtils.clearNull(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return FYStringUtils.clearNull(channelId);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /** JSON of appId and channelId; the app key stays out of logs. */
    public String getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", FYStringUtils.clearNull(appId));
        map.put("channelId", FYStringUtils.clearNull(channelId));
        return FYJSONUtils.mapToJSON(map);
    }
}
