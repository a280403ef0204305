/*
 * Lazily created shared holder. FYPrivacy.init writes the app id, key and channel from
 * FYCoreConfigManager each time it runs, and readConfig replaces both lists after a successful
 * settings request.
 */
package com.brivania.privacy.bean;

import java.util.ArrayList;

/**
 * What the privacy pages work with: the game's app id, key and channel from its configuration, and
 * the agreement titles and permissions the privacy service lists.
 */
public class FYPRInitInfo {
    private String appId;
    private String appKey;
    private String channelId;
    /**
     * Null until the first successful settings read; after one it is never null, though it may be
     * empty.
     */
    private ArrayList<String> protocolTitles;
    /**
     * Follows the same rule as protocolTitles, since both are set in the same read.
     */
    private ArrayList<FYPRPermissionInfo> permissionInfos;
    private static FYPRInitInfo instance;

    public static FYPRInitInfo getInstance() {
        if (instance == null) {
            instance = new FYPRInitInfo();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public ArrayList<String> getProtocolTitles() {
        return protocolTitles;
    }

    public void setProtocolTitles(ArrayList<String> protocolTitles) {
        this.protocolTitles = protocolTitles;
    }

    public ArrayList<FYPRPermissionInfo> getPermissionInfos() {
        return permissionInfos;
    }

    public void setPermissionInfos(ArrayList<FYPRPermissionInfo> permissionInfos) {
        this.permissionInfos = permissionInfos;
    }
}
