/*
 * Every read and write fetches the same private preferences file through the Application, so
 * instances hold no state and any number can be created. Writes use apply, which updates memory at
 * once and saves to disk in the background. Lists and maps are stored as JSON strings on top of
 * getString and setString.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.base.FYAPP;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Key-value storage of the SDK in the Application's shared preferences. Lists are kept as a JSON
 * array, maps as a JSON object, encrypted maps as that JSON encrypted with FYAESUtil.
 */
public class FYStorageUtils {
    private static final String FILE = "FYStorage";

    private SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return FYAPP.getInstance().getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** null when the key is absent. */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void setString(String key, String value) {
        // apply returns before the disk write finishes, but a getString right after it already
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBool(String key) {
        // An absent key reads as false.
        return prefs().getBoolean(key, false);
    }

    public void setBool(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void removeValue(String key) {
        prefs().edit().remove(key).apply();
    }

    /** The stored list in order, empty when absent. */
    public synchronized List<String> getList(String key) {
        List<String> list = new ArrayList<>();
        String json = getString(key);
        // A null or empty stored value gives an empty list without parsing.
        if (FYStringUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            // Text that is not a JSON array is only logged, and the list gathered so far is
            // returned.
            FYLog.d(e.toString());
        }
        return list;
    }

    /** Appends the item at the end of the stored list. */
    public synchronized void setListItem(String key, String item) {
        List<String> list = getList(key);
        list.add(item);
        setString(key, new JSONArray(list).toString());
    }

    public synchronized void removeListItem(String key, String item) {
        List<String> list = getList(key);
        // List.remove(Object) drops only the first equal entry, so one copy of a duplicate item
        // remains. An item that is not present leaves the list unchanged, but the list is still
        // written back.
        list.remove(item);
        setString(key, new JSONArray(list).toString());
    }

    /** The stored map, empty when absent. */
    public Map getMap(String key) {
        // This relies on jsonToMap returning an empty map for absent or malformed text.
        return FYJSONUtils.jsonToMap(getString(key));
    }

    public void setMap(String key, Map map) {
        setString(key, FYJSONUtils.mapToJSON(map));
    }

    public Map getDecryptMap(String key, String encryptKey) {
        String encrypted = getString(key);
        if (FYStringUtils.isEmpty(encrypted)) {
            // jsonToMap(null) gives an empty HashMap, the same result a missing plain map gives.
            return FYJSONUtils.jsonToMap(null);
        }
        // Whatever text decryption returns is parsed like a plain map, so anything that is not a
        // JSON object ends up as an empty map.
        return FYJSONUtils.jsonToMap(FYAESUtil.aesCBCEDecrypt(encrypted, encryptKey));
    }

    public void setEncryptMap(String key, Map map, String encryptKey) {
        // The map is serialised with mapToJSON first, so a null map stores the encryption of an
        // empty string.
        setString(key, FYAESUtil.aesCBCEncrypt(FYJSONUtils.mapToJSON(map), encryptKey));
    }
}
