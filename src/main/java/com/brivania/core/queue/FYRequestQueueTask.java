/*
 * A plain holder for a queued request. Its four identifying values round-trip through getMap and
 * getTask, so a task can be stored as a map and rebuilt. The failure count is not put in the map,
 * so a rebuilt task starts at 0.
 */
package com.brivania.core.queue;

import java.util.HashMap;
import java.util.Map;

/**
 * One request of a FYRequestQueue: its id, the URL, the params sent, and extra data the caller
 * keeps with it (not sent). getMap and getTask turn it into the stored map and back.
 */
public class FYRequestQueueTask {
    private String taskId;
    private String url;
    private Map params;
    private Map extra;
    private int failureTimes; // 失败次数, set by the queue before each answer

    public FYRequestQueueTask(String taskId, String url, Map params, Map extra) {
        this.taskId = taskId;
        this.url = url;
        this.params = params;
        this.extra = extra;
    }

    /**
     * Rebuilds a task from a stored map; null when the map has no taskId or url.
     */
    public static FYRequestQueueTask getTask(Map map) {
        // Checks types, not just presence, so a taskId stored as a number also rejects the map.
        if (map == null || !(map.get("taskId") instanceof String) || !(map.get("url") instanceof String)) {
            return null;
        }
        // A params or extra value of any other type becomes null rather than failing the rebuild.
        Map params = map.get("params") instanceof Map ? (Map) map.get("params") : null;
        Map extra = map.get("extra") instanceof Map ? (Map) map.get("extra") : null;
        return new FYRequestQueueTask((String) map.get("taskId"), (String) map.get("url"), params, extra);
    }

    public Map getMap() {
        // A new map on each call, but params and extra are the same objects that the task holds,
        // not copies.
        Map map = new HashMap();
        map.put("taskId", taskId);
        map.put("url", url);
        map.put("params", params);
        map.put("extra", extra);
        return map;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public Map getExtra() {
        return extra;
    }

    public int getFailureTimes() {
        return failureTimes;
    }

    public void setFailureTimes(int failureTimes) {
        this.failureTimes = failureTimes;
    }
}
