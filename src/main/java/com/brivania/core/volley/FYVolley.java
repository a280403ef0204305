/*
 * Wraps FYHttpTask for form parameters. request encodes the map once with FYURLUtils. Depending on
 * the method number fixed in the constructor, it appends the encoded text to the URL or sends it
 * as the body, and it forwards the callback unchanged.
 */
package com.brivania.core.volley;

import com.brivania.core.utils.FYURLUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Form requests: the method is numbered as in Volley (0 GET, 1 POST). GET puts the parameters in
 * the query, POST sends them as an application/x-www-form-urlencoded body. The answer comes on the
 * main thread (see FYHttpTask).
 */
public class FYVolley {

    public interface FYVolleyResponse {
        void onResponse(boolean isSuccess, String response, Map response_info);
    }

    private final int method;

    public FYVolley(int method) {
        this.method = method;
    }

    public void request(String url, Map params, final FYVolleyResponse response) {
        String query = FYURLUtils.mapToURLParamPlus(params);
        FYHttpTask.Callback callback = new FYHttpTask.Callback() {
            @Override
            public void onResponse(boolean success, String answer, Map info) {
                response.onResponse(success, answer, info);
            }
        };
        // Any method other than 0 is sent as POST, not only 1.
        if (method == 0) {
            // A url already holding "?x=1" plus the map {a=b} ends in "?x=1&a=b". With no
            // parameters the url is used unchanged.
            String target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
            FYHttpTask.send("GET", target, null, null, callback);
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // An empty map still sends an empty body, because query is "" and not null.
            FYHttpTask.send("POST", url, headers, query, callback);
        }
    }
}
