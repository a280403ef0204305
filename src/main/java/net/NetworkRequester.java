/*
 * A lazily created singleton that bundles one shared HttpClient and a query builder. httpMethod
 * lives on that shared client, so each caller must set the method just before its own request. A
 * later setHttpMethod changes the method for every caller.
 */
package net;

import com.brivania.core.volley.FYVolley;
import com.brivania.privacy.bean.FYPRInitInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The privacy module's requests: an HTTP client whose method is set before each request, and the
 * query that names one agreement document.
 */
public class NetworkRequester {
    private static NetworkRequester instance;
    public final HttpClient httpClient = new HttpClient();
    public int requestState;

    public static NetworkRequester getInstance() {
        if (instance == null) {
            instance = new NetworkRequester();
        }
        return instance;
    }

    /** "app_id=...&type=n": document n (1-based) of this app, both values URL-encoded. */
    public String buildQuery(String type) {
        // For app id "ab c" and type "2", this gives app_id=ab+c&type=2, because URLEncoder turns
        // a space into +.
        return "app_id=" + encode(FYPRInitInfo.getInstance().getAppId()) + "&type=" + encode(type);
    }

    private static String encode(String value) {
        try {
            // A null value becomes "", so a missing app id yields app_id= rather than the text
            // null. UTF-8 is always supported, and the catch would also give "".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Sends form requests through FYVolley with the method last set (0 GET, 1 POST). */
    public static class HttpClient {
        private int httpMethod = 1;

        public void setHttpMethod(int httpMethod) {
            this.httpMethod = httpMethod;
        }

        public void request(String url, Map<String, String> params, FYVolley.FYVolleyResponse callback) {
            // A new FYVolley is built for each request with the method current at that moment, so
            // changing the method afterwards does not affect a request already sent.
            new FYVolley(httpMethod).request(url, params, callback);
        }
    }
}
