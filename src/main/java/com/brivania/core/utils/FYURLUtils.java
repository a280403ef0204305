/*
 * Builds form-encoded query strings. Each key and value is encoded separately, so an '&' or '='
 * inside them cannot break the pairs.
 */
package com.brivania.core.utils;

import java.net.URLEncoder;
import java.util.Map;

public class FYURLUtils {

    /** UTF-8 form encoding (a space becomes '+'). */
    public static String urlEncode(String text) {
        try {
            // null becomes "" before encoding, and "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** "k1=v1&k2=v2" in the map's order, keys and values form-encoded; a null value gives "". */
    public static String mapToURLParamPlus(Map params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order, which is why FYSignUtils passes in a TreeMap.
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(urlEncode(String.valueOf(e.getKey()))).append('=')
                    .append(urlEncode(e.getValue() == null ? "" : String.valueOf(e.getValue())));
        }
        return sb.toString();
    }
}
