/*
 * Holds the in-game player's details for the customer service page and turns them into a JSON
 * string with getParams. Setters store values as given, while every getter and getParams pass each
 * value through FYStringUtils.clearNull, so callers see the cleaned form and never the raw field.
 * The JSON keys are the same as the field names.
 */
package com.brivania.service.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * afterEnterGame data: the game's version and the player in game (open id, server, role, levels).
 */
public class FYSAfterEnterGameInfo {
    /**
     * Every field is a string, ids and levels included, so numbers from the game must be turned
     * into text before they are set; level 30 is stored and sent as "30".
     */
    private String gameVersion;
    private String openId;
    private String serverId;
    private String serverName;
    private String playerId;
    private String playerName;
    private String playerLevel;
    private String playerLevelVip;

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

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return FYStringUtils.clearNull(serverName);
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPlayerId() {
        return FYStringUtils.clearNull(playerId);
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return FYStringUtils.clearNull(playerName);
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerLevel() {
        return FYStringUtils.clearNull(playerLevel);
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getPlayerLevelVip() {
        return FYStringUtils.clearNull(playerLevelVip);
    }

    public void setPlayerLevelVip(String playerLevelVip) {
        this.playerLevelVip = playerLevelVip;
    }

    /**
     * Builds the map from the fields directly, not through the getters; a new field must be added
     * here as well or it is left out of the JSON. The serverId and openId keys are the same names
     * XXGameChannel.customerService checks when it picks afterEnterGame or beforeEnterGame.
     */
    public String getParams() {
        // A HashMap keeps no order, so nothing should depend on the order of keys in the result.
        Map<String, Object> map = new HashMap<>();
        map.put("gameVersion", FYStringUtils.clearNull(gameVersion));
        map.put("openId", FYStringUtils.clearNull(openId));
        map.put("serverId", FYStringUtils.clearNull(serverId));
        map.put("serverName", FYStringUtils.clearNull(serverName));
        map.put("playerId", FYStringUtils.clearNull(playerId));
        map.put("playerName", FYStringUtils.clearNull(playerName));
        map.put("playerLevel", FYStringUtils.clearNull(playerLevel));
        map.put("playerLevelVip", FYStringUtils.clearNull(playerLevelVip));
        return FYJSONUtils.mapToJSON(map);
    }
}
