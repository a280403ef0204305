/*
 * A mutable bean read by FYAliyunLogService.registerAliyunLog; nothing here checks the values. The
 * packet fields default to 0, which that service treats as unset and leaves to the producer's
 * defaults.
 */
package com.brivania.core.trace;

/**
 * Settings of one remote log store: where it is (endpoint, project, log store, topic), its keys,
 * the folder name of its local cache, and how records are packed and sent.
 */
public class FYAliyuLogModel {
    private String endpoint;
    private String project;
    private String logStore;
    /**
     * Set on the producer config even when null.
     */
    private String topic;
    /**
     * A folder under the app's files directory for cached records; empty or null sets no
     * persistent path.
     */
    private String directryName;
    /**
     * Passed with accessKeySecret into the producer config exactly as held.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String dropDelayLog;//"1" 丢弃延迟日志
    /**
     * Applied only when above 0, in whatever unit LogProducerConfig.setPacketTimeout takes.
     */
    private int packetTimeout;//数据包超时时间
    /**
     * Largest number of records per packet; 0 keeps the producer's default.
     */
    private int packetLogCount;
    /**
     * Largest packet size in bytes; 0 keeps the producer's default.
     */
    private int packetLogBytes;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getLogStore() {
        return logStore;
    }

    public void setLogStore(String logStore) {
        this.logStore = logStore;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDirectryName() {
        return directryName;
    }

    public void setDirectryName(String directryName) {
        this.directryName = directryName;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getDropDelayLog() {
        return dropDelayLog;
    }

    public void setDropDelayLog(String dropDelayLog) {
        this.dropDelayLog = dropDelayLog;
    }

    public int getPacketTimeout() {
        return packetTimeout;
    }

    public void setPacketTimeout(int packetTimeout) {
        this.packetTimeout = packetTimeout;
    }

    public int getPacketLogCount() {
        return packetLogCount;
    }

    public void setPacketLogCount(int packetLogCount) {
        this.packetLogCount = packetLogCount;
    }

    public int getPacketLogBytes() {
        return packetLogBytes;
    }

    public void setPacketLogBytes(int packetLogBytes) {
        this.packetLogBytes = packetLogBytes;
    }
}
