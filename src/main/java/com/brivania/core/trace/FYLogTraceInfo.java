/*
 * A mutable bean of eight string fields, all null until set, filled by callers before it goes to
 * FYLogTrace.report.
 */
package com.brivania.core.trace;

/**
 * One trace record for FYLogTrace.report. The level is "1" (debug), "2" (warn), "3" (error) or
 * "4" (crash); report rewrites it to the name.
 */
public class FYLogTraceInfo {
    /**
     * Names the reporting module; projectVersion goes with it.
     */
    private String project;
    private String projectVersion;
    /**
     * id and desc are text set by the caller; nothing here checks them.
     */
    private String id;
    private String desc;
    private String level;
    /**
     * Free text that is kept exactly as set.
     */
    private String extra;
    /**
     * openId and playerId say which user the record is about, and stay null when unset.
     */
    private String openId;
    private String playerId;

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
