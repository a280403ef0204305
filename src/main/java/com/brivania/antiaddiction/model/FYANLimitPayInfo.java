/*
 * Collects an amount and several identifiers for a payment as strings and serializes them to JSON
 * through getParams. The getters and the JSON builder both apply FYStringUtils.clearNull to each
 * value, so reading a field and reading its JSON entry go through the same step.
 */
package com.brivania.antiaddiction.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYANLimitPayInfo {
    private String amount;

    private String extra;

    private String openId;

    private String playerId;

    private String serverId;

    /**
     * Has a getter but is not part of the getParams JSON.
     */
    private String uuid;



    public String getAmount() {
        return FYStringUtils.clearNull(amount);
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    /**
     * All five keys are put on every call, even for fields never set. The HashMap gives
     * FYJSONUtils.mapToJSON no fixed key order, so consumers should look values up by key, not by
     * position.
     */
    public String getParams(){
        Map<String, Object> map = new HashMap<>();
        map.put("openId",FYStringUtils.clearNull(openId));
        map.put("amount",FYStringUtils.clearNull(amount));
        map.put("playerId",FYStringUtils.clearNull(playerId));
        map.put("serverId",FYStringUtils.clearNull(serverId));
        map.put("extra",FYStringUtils.clearNull(extra));
        return FYJSONUtils.mapToJSON(map);
    }

    public String getPlayerId() {
        return FYStringUtils.clearNull(playerId);
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public String getUuid() {
        return FYStringUtils.clearNull(uuid);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
