/*
 * Built once from an answer's info map, it copies code, headers and error into final fields. A
 * null map or a missing entry becomes -1 or "". getDataValue then builds the user-facing text from
 * the code and, when showDetail allows, the error.
 */
package com.brivania.core.networkservice;

import java.util.Map;

/**
 * Reads the response info that FYVolley and NetworkRequestService hand back with each answer:
 * "code" (the HTTP status, -1 when no answer came), "requestHeaders", "responseHeaders" and
 * "error" (what went wrong, empty on success).
 */
public class FYNetErrorResponse {
    private final int netCode;
    private final String requestHeader;
    private final String responseHeader;
    private final String error;
    private final boolean showDetail;

    /** showDetail adds the error's detail to getDataValue. */
    public FYNetErrorResponse(Map responseInfo, boolean showDetail) {
        this.showDetail = showDetail;
        Object code = responseInfo == null ? null : responseInfo.get("code");
        // Only a Number counts, so a code stored as text such as "404" also gives -1.
        netCode = code instanceof Number ? ((Number) code).intValue() : -1;
        requestHeader = text(responseInfo, "requestHeaders");
        responseHeader = text(responseInfo, "responseHeaders");
        error = text(responseInfo, "error");
    }

    private static String text(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        // Any non-null value becomes its string form, so a headers map becomes its toString text.
        return value == null ? "" : String.valueOf(value);
    }

    public int getNetCode() {
        return netCode;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public String getResponseHeader() {
        return responseHeader;
    }

    /** The text shown to the user, e.g. "网络异常(404)". */
    public String getDataValue() {
        String text = "网络异常(" + netCode + ")";
        // For example, with showDetail on and error "timeout", the base text gets ":timeout"
        // appended. An empty error never adds the colon.
        return showDetail && error.length() > 0 ? text + ":" + error : text;
    }
}
