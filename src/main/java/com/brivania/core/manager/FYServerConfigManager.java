/*
 * A lazily created singleton. The start-up id is generated once, with the instance, and reused for
 * the whole process; the server time is fetched fresh on each call.
 */
package com.brivania.core.manager;

import com.brivania.core.utils.FYServerTime;

import java.util.UUID;

/**
 * Values shared by the log and request code: the server time in seconds, the id of this start of
 * the app, and the log report switches (both on: no server config turns them off in this build).
 */
public class FYServerConfigManager {
    private static FYServerConfigManager instance;

    /**
     * A random UUID, so every process start gets a new id.
     */
    private final String startUpId = UUID.randomUUID().toString();

    public static synchronized FYServerConfigManager getInstance() {
        if (instance == null) {
            instance = new FYServerConfigManager();
        }
        return instance;
    }

    /** Seconds since the epoch, as text. */
    public String getServerTime() {
        return String.valueOf(FYServerTime.getInstance().getServerTime());
    }

    public String getStartUpId() {
        return startUpId;
    }

    /**
     * Constant true, so callers that gate reports on either switch always send.
     */
    public boolean isReportLogIfNeed() {
        return true;
    }

    public boolean isReportErrorLogIfNeed() {
        return true;
    }
}
