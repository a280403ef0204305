/*
 * Each GsonUtil holds one Gson, and getGson always returns that same object.
 */
package com.brivania.antiaddiction.util;

import com.google.gson.Gson;

/**
 * Gives each manager and controller of this module its Gson for the server's data.
 */
public class GsonUtil {
    private final Gson gson = new Gson();

    public Gson getGson() {
        return gson;
    }
}
