/*
 * Signs request parameter maps by building a canonical string, appending the key and hashing with
 * FYMD5Utils. Both variants share sorted, so the same parameters always produce the same string
 * whatever the input map's own order.
 */
package com.brivania.core.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signatures: the parameters sorted by key, joined as "k1=v1&k2=v2", then "&" and the key,
 * MD5 in lower-case hex. sign joins the plain values; signV2 joins them URL-encoded
 * (FYURLUtils.mapToURLParamPlus). A null value counts as "".
 */
public class FYSignUtils {

    public static String sign(Map params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : sorted(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // For example, {b=2, a=1} with key k hashes the text "a=1&b=2&k".
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return FYMD5Utils.md5(sb + "&" + key);
    }

    public static String signV2(Map params, String key) {
        return FYMD5Utils.md5(FYURLUtils.mapToURLParamPlus(sorted(params)) + "&" + key);
    }

    /**
     * TreeMap orders keys by their String natural order, so "C" sorts before "a" and "a" before
     * "b". Because keys go through String.valueOf, the key 1 and the key "1" collide, and the one
     * iterated later wins.
     */
    private static Map<String, Object> sorted(Map params) {
        Map<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (Object k : params.keySet()) {
                sorted.put(String.valueOf(k), params.get(k));
            }
        }
        return sorted;
    }
}
