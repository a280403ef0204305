/*
 * postJson merges the caller's headers, forces a JSON content type, serialises params with
 * JSONObject and hands the request to FYHttpTask. The callback's result goes straight to the
 * handler.
 */
package com.brivania.core.service;

import com.brivania.core.volley.FYHttpTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON requests: postJson sends the parameters as a JSON object body with the given headers. The
 * answer comes on the main thread, with the same info map as FYVolley (see FYHttpTask).
 */
public class NetworkRequestService {

    public interface NetworkResponseHandler {
        void onResponse(boolean success, String response, Map supplement);
    }

    public void postJson(String url, Map params, Map<String, String> headers, final NetworkResponseHandler handler) {
        Map<String, String> all = new HashMap<>();
        if (headers != null) {
            all.putAll(headers);
        }
        // Put after the caller's headers, so a Content-Type the caller gave is overwritten.
        all.put("Content-Type", "application/json; charset=utf-8");
        // Null params send "{}"; otherwise the map's entries become the object's members.
        String body = params == null ? "{}" : new JSONObject(params).toString();
        FYHttpTask.send("POST", url, all, body, new FYHttpTask.Callback() {
            @Override
            public void onResponse(boolean success, String response, Map info) {
                // The FYHttpTask info map is passed through unchanged as supplement.
                handler.onResponse(success, response, info);
            }
        });
    }
}
