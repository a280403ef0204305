/*
 * Keeps the ad server's placement map for the game. requestConfig sends the game's app and channel
 * ids to the placement-config path of the current environment's server. On a usable answer it
 * refills the map, then it runs the caller's Runnable either way. getMap hands out the live map,
 * so readers see new entries as soon as they are stored.
 */
package com.brivania.admediation.manager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The server's placement map of this game: each game placement id to its JSONObject
 * {"status": 1 on / 0 off, "ap_id": the ad SDK's placement id}, fetched from the ad config server
 * (dev, sit and production hosts, as FYANURLManager).
 */
public class FYAMServerConfigManager {
    private static FYAMServerConfigManager instance;

    private static final String FY_PRO_ADMEDIATION_URL = "https://api-ad.example";
    private static final String FY_DEV_ADMEDIATION_URL = "http://dev-api-ad.example";
    private static final String FY_SIT_ADMEDIATION_URL = "https://sit-api-ad.example";
    private static final String PLACEMENT_CONFIG_PATH = "/ad/placement/config";

    /**
     * The same object for the whole process, cleared and refilled in place and never swapped, so a
     * reference taken from getMap stays current.
     */
    private final Map<String, Object> map = new HashMap<>();

    public static synchronized FYAMServerConfigManager getInstance() {
        if (instance == null) {
            instance = new FYAMServerConfigManager();
        }
        return instance;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Fetches the placement map for the game and channel, then runs done on the main thread. A failed
     * request or an answer with a nonzero status keeps the map as it was.
     */
    public void requestConfig(final Runnable done) {
        // The request carries only the game's app id and channel id.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        params.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        new FYVolley(0).request(getBaseURL() + PLACEMENT_CONFIG_PATH, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map response_info) {
                // The answer is used only when the request succeeded, the text parses to an object
                // and "status" is 0. A missing status reads as -1 and is refused, and so is a
                // missing or non-object "data".
                JSONObject json = isSuccess ? FYJSONUtils.jsonToJSONObject(response) : null;
                JSONObject data = json != null && json.optInt("status", -1) == 0 ? json.optJSONObject("data") : null;
                if (data != null) {
                    // Cleared only once usable data has arrived, so a good answer drops any
                    // placements the server no longer lists.
                    map.clear();
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Values that are not objects are skipped: from {"p1": {...}, "p2": "x"}
                        // only p1 is kept.
                        if (data.optJSONObject(key) != null) {
                            map.put(key, data.optJSONObject(key));
                        }
                    }
                }
                // Runs on every outcome, so a caller waiting on it always goes on.
                done.run();
            }
        });
    }

    private String getBaseURL() {
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(environmentType)) {
            String url = FYCUrlService.getInstance().getDevURLMap().get("FY_ADMEDIATION_URL");
            return FYStringUtils.isEmpty(url) ? FY_DEV_ADMEDIATION_URL : url;
        } else if ("sit".equals(environmentType)) {
            return FY_SIT_ADMEDIATION_URL;
        }
        return FY_PRO_ADMEDIATION_URL;
    }
}
