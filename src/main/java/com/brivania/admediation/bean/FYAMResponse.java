/*
 * A mutable answer that the container fills and hands to the game's
 * FYADMediationContainerCallback. status starts at 0 and message at "", and data values are added
 * one at a time.
 */
package com.brivania.admediation.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * An answer of the container: a status code (2101xx init, 2102xx reward ads), a message on failures and data
 * such as the game's "placement_id".
 */
public class FYAMResponse {
    private int status;
    private String message = "";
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

    /**
     * A repeated key replaces the earlier value.
     */
    public void setDataValue(String key, Object value) {
        data.put(key, value);
    }
}
