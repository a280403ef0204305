/*
 * status and message are written into the JSON after the data values are copied in, so they win
 * over data keys of the same name. E.g. data {status=5} with status 1 gives "status":1.
 */
package com.brivania.privacy.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's consent choice as handed to the game's listener: status 1 agreed, 2 refused, with its
 * message and named data values.
 */
public class FYPRResponse {
    private int status;
    private String message;
    private final Map<String, Object> data = new HashMap<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDataValue(String key, Object value) {
        data.put(key, value);
    }

    public String toJSON() {
        // Working on a copy keeps the two added keys out of data, so repeated calls give the same
        // result.
        Map<String, Object> map = new HashMap<>(data);
        map.put("status", status);
        map.put("message", message);
        return FYJSONUtils.mapToJSON(map);
    }
}
