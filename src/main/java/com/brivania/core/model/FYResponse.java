/*
 * A mutable result object: status defaults to 0 and message to null, and data values are kept in a
 * HashMap by name.
 */
package com.brivania.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A result handed to a caller: a status (0 success), a message and named data values.
 */
public class FYResponse {
    private int status;
    private String message;
    /**
     * Final map; setDataValue with an existing key replaces its value, and null keys or values are
     * accepted.
     */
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

    /** null when absent. */
    public Object getDataValue(String key) {
        return data.get(key);
    }

    public void setDataValue(String key, Object value) {
        data.put(key, value);
    }
}
