/*
 * Reports the device model, the OS release and two persistent identifiers. Each identifier is read
 * from FYStorageUtils first, and it is created and saved only by the first call that finds it
 * empty.
 */
package com.brivania.core.utils;

import android.os.Build;
import android.provider.Settings;

import com.brivania.core.base.FYAPP;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device values sent with requests and logs. Both ids are kept in FYStorageUtils once made: the
 * device UUID is derived from ANDROID_ID (random when there is none), the random device id is
 * random per install.
 */
public class FYDeviceInfo {
    private static final String UUID_KEY = "FY_DEVICE_UUID";
    private static final String RANDOM_ID_KEY = "FY_RANDOM_DEVICE_ID";

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The method is synchronized so that two threads making the first call cannot each create and
     * save a different id. The same ANDROID_ID always yields the same name-based UUID, so clearing
     * storage brings back the same value unless ANDROID_ID is empty.
     */
    public static synchronized String getDeviceUUID() {
        FYStorageUtils storage = new FYStorageUtils();
        String id = storage.getString(UUID_KEY);
        if (FYStringUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(
                    FYAPP.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            id = FYStringUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            // The id is saved before it is returned, so later calls read it back instead of
            // deriving it again.
            storage.setString(UUID_KEY, id);
        }
        return id;
    }

    /**
     * Nothing ties this id to the hardware, so removing the stored key makes a new one on the next
     * call.
     */
    public static synchronized String getRandomDeviceId() {
        FYStorageUtils storage = new FYStorageUtils();
        String id = storage.getString(RANDOM_ID_KEY);
        if (FYStringUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            storage.setString(RANDOM_ID_KEY, id);
        }
        return id;
    }
}
