// Stand-in for the ad config server (dev host dev-api-ad.example), which cannot be had here:
// GET /ad/placement/config?app_id=..&channel_id=.. answers the game's placement map
// {"status":0,"data":{placement id: {"status":1 on / 0 off,"ap_id":the ad SDK's placement id}}}.
// The maps are in memory, one per app id; a game asked for the first time gets three placements:
// reward_main (on), reward_off (off) and reward_noid (on, with no ap_id).
package com.cocos.stub;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AdConfigHandler implements StubServer.Handler {
    private final Map<String, JSONObject> placements = new HashMap<>();

    @Override
    public StubServer.Response handle(StubServer.Request request) throws Exception {
        if (request.host == null || !request.host.startsWith("dev-api-ad.example")
                || !"/ad/placement/config".equals(request.path)) {
            return null;
        }
        String appId = request.param("app_id");
        if (appId == null || appId.isEmpty()) {
            return StubServer.Response.json(new JSONObject().put("status", 1).put("message", "app_id is required"));
        }
        JSONObject data;
        synchronized (placements) {
            data = placements.computeIfAbsent(appId, AdConfigHandler::startingPlacements);
        }
        return StubServer.Response.json(new JSONObject().put("status", 0).put("message", "").put("data", data));
    }

    private static JSONObject startingPlacements(String appId) {
        try {
            return new JSONObject()
                    .put("reward_main", new JSONObject().put("status", 1).put("ap_id", appId + "_reward_main"))
                    .put("reward_off", new JSONObject().put("status", 0).put("ap_id", appId + "_reward_off"))
                    .put("reward_noid", new JSONObject().put("status", 1).put("ap_id", ""));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
