// Stand-in for MMKV, the key-value store (the real one needs Android native libraries). Each id is one
// SharedPreferences file; keys written after enableAutoKeyExpire carry an expiry time in a second file and are
// gone once it has passed.
package com.brivania.fykv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MMKV {
    private static Context appContext;

    private final String id;
    private final SharedPreferences values;
    private final SharedPreferences expiries;
    private long expireMillis;

    private MMKV(String id) {
        this.id = id;
        values = appContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
        expiries = appContext.getSharedPreferences("mmkv_" + id + "_expire", Context.MODE_PRIVATE);
    }

    /** Must come before mmkvWithID; returns the root folder. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
    }

    public static MMKV mmkvWithID(String id) {
        if (appContext == null) {
            throw new IllegalStateException("MMKV not initialized");
        }
        return new MMKV(id);
    }

    public String mmapID() {
        return id;
    }

    /** Releases this instance; over SharedPreferences nothing is mapped, so nothing more is freed. */
    public void close() {
    }

    /** Keys written from now on expire after the given seconds; 0 means never. */
    public boolean enableAutoKeyExpire(int seconds) {
        expireMillis = seconds * 1000L;
        return true;
    }

    public boolean encode(String key, String value) {
        values.edit().putString(key, value).commit();
        if (expireMillis > 0) {
            expiries.edit().putLong(key, System.currentTimeMillis() + expireMillis).commit();
        } else {
            expiries.edit().remove(key).commit();
        }
        // Always true here, even when a commit fails; MMKV itself answers false when a write does
        // not succeed.
        return true;
    }

    public String decodeString(String key) {
        return expired(key) ? null : values.getString(key, null);
    }

    public void removeValueForKey(String key) {
        values.edit().remove(key).commit();
        expiries.edit().remove(key).commit();
    }

    public String[] allKeys() {
        List<String> keys = new ArrayList<>();
        for (String key : values.getAll().keySet()) {
            if (!expired(key)) {
                keys.add(key);
            }
        }
        return keys.toArray(new String[0]);
    }

    private boolean expired(String key) {
        long at = expiries.getLong(key, 0);
        if (at > 0 && at <= System.currentTimeMillis()) {
            removeValueForKey(key);
            return true;
        }
        return false;
    }
}
