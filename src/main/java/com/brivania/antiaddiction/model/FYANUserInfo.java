/*
 * Holds a user's openId and unionId and turns both into a JSON string through getParams, applying
 * FYStringUtils.clearNull to each the same way the getters do.
 */
package com.brivania.antiaddiction.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYANUserInfo {
    private String openId;
    private String unionId;


    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    /**
     * Both keys go into the map even when a field was never set, because the value is passed
     * through clearNull rather than skipped.
     */
    public String getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("openId", FYStringUtils.clearNull(openId));
        map.put("unionId", FYStringUtils.clearNull(unionId));
        return FYJSONUtils.mapToJSON(map);
    }

    public String getUnionId() {
        return FYStringUtils.clearNull(unionId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
