/*
 * The smallest of the page data holders: only the game version, available from its getter or as a
 * one-key JSON from getParams.
 */
package com.brivania.service.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * beforeLogin data: the game's version.
 */
public class FYSBeforeLoginInfo {
    private String gameVersion;

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getParams() {
        Map<String, Object> map = new HashMap<>();
        // As in the other holders, the value goes through FYStringUtils.clearNull before it enters
        // the map.
        map.put("gameVersion", FYStringUtils.clearNull(gameVersion));
        return FYJSONUtils.mapToJSON(map);
    }
}
