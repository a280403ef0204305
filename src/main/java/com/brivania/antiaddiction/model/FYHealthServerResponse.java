/*
 * One server answer, built by the server layer and read by the managers. status and message give
 * the outcome, extraMessage the raw text, and data the named values. toJSON flattens all of them
 * into one JSON text.
 */
package com.brivania.antiaddiction.model;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One anti-addiction server answer: status, message, the raw text on failure and the named data
 * values on success.
 */
public class FYHealthServerResponse {
    private int status;
    private String message;
    private String extraMessage;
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

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    /** The value stored under key, or null. */
    public Object getDataValue(String key) {
        return data.get(key);
    }

    public void setDataValue(String key, Object value) {
        data.put(key, value);
    }

    public String toJSON() {
        // The copy keeps data unchanged while the fields are added. The fields win over data
        // entries of the same name: data {"status": 5} with status 0 yields "status": 0.
        Map<String, Object> map = new HashMap<>(data);
        map.put("status", status);
        map.put("message", message);
        map.put("extraMessage", extraMessage);
        return FYJSONUtils.mapToJSON(map);
    }
}
