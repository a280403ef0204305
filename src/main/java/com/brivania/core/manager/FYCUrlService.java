/*
 * A singleton that reads two meta-data entries once, on first use: the environment name is kept as
 * read, and a JSON object is copied into a string map. Callers pick production or dev URLs from
 * getEnvironmentType and look up overrides in getDevURLMap.
 */
package com.brivania.core.manager;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYMetaDataUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The server environment ("dev", "sit", anything else is production) from meta-data
 * FY_ENVIRONMENT_TYPE, and the dev URL overrides from meta-data FY_DEV_URL_MAP, a JSON object of
 * name to base URL such as {"FY_ANTIADDICTION_URL":"http://dev-api-health.example"}.
 */
public class FYCUrlService {
    private static FYCUrlService instance;

    private final String environmentType;
    private final Map<String, String> devURLMap = new HashMap<>();

    public static synchronized FYCUrlService getInstance() {
        if (instance == null) {
            instance = new FYCUrlService();
        }
        return instance;
    }

    private FYCUrlService() {
        // Kept exactly as read; the comparison against "dev" or "sit" is done by callers.
        environmentType = FYMetaDataUtils.getMetaData(FYAPP.getInstance().getApplication(), "FY_ENVIRONMENT_TYPE");
        String json = FYMetaDataUtils.getMetaData(FYAPP.getInstance().getApplication(), "FY_DEV_URL_MAP");
        // A missing or malformed entry makes the JSONObject constructor throw inside the try, so
        // the map stays empty and construction still succeeds.
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns non-string values to text; for example, the number 8080 becomes
                // "8080".
                devURLMap.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // no map: callers fall back to their built-in dev URLs
        }
    }

    public String getEnvironmentType() {
        return environmentType;
    }

    public Map<String, String> getDevURLMap() {
        return devURLMap;
    }
}
