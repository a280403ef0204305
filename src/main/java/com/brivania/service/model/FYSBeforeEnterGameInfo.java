/*
 * Two-field data for the page before a role enters the game; getters and getParams pass each value
 * through FYStringUtils.clearNull, while setters keep it exactly as given.
 */
package com.brivania.service.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * beforeEnterGame data: the game's version and the logged-in player's open id.
 */
public class FYSBeforeEnterGameInfo {
    private String gameVersion;
    private String openId;

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Gives a JSON object with exactly the keys gameVersion and openId, built from the fields
     * directly.
     */
    public String getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("gameVersion", FYStringUtils.clearNull(gameVersion));
        map.put("openId", FYStringUtils.clearNull(openId));
        return FYJSONUtils.mapToJSON(map);
    }
}
