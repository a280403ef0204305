/*
 * Converts between JSON text, org.json objects and plain Java maps and lists. jsonToMap parses the
 * text once and then walks the tree recursively through toMap and toValue, so the result holds no
 * org.json types.
 */
package com.brivania.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FYJSONUtils {

    /** null when the text is not a JSON object. */
    public static JSONObject jsonToJSONObject(String json) {
        if (FYStringUtils.isEmpty(json)) {
            return null;
        }
        // Any parse failure is swallowed and gives null. This includes text that is a JSON array
        // rather than an object.
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String jsonObjectToJSON(JSONObject object) {
        // A null object gives an empty string, not the text "null".
        return object == null ? "" : object.toString();
    }

    /** Nested maps and lists become JSON objects and arrays. */
    public static String mapToJSON(Map map) {
        return map == null ? "" : new JSONObject(map).toString();
    }

    /** Nested objects become maps and arrays lists; text that is not a JSON object gives an empty map. */
    public static Map<String, Object> jsonToMap(String json) {
        JSONObject object = jsonToJSONObject(json);
        // A fresh HashMap is returned on failure, so callers can always add to the result.
        return object == null ? new HashMap<String, Object>() : toMap(object);
    }

    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // opt returns the raw value, and toValue then converts it so that nested org.json
            // types do not leak into the map.
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    /**
     * The recursion turns {"a":[1,{"b":null}]} into a map whose "a" is a list holding 1 and a map
     * in which "b" maps to null.
     */
    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL is the sentinel for JSON null and becomes Java null. Strings, numbers
        // and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
