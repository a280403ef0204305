/*
 * Built by FYPrivacy.readConfig from each item of the "permissions" array; a missing type or desc
 * becomes an empty string.
 */
package com.brivania.privacy.bean;

/**
 * One system permission the game asks for: its type (which names the icon "fypr_" + type) and what
 * it is used for.
 */
public class FYPRPermissionInfo {
    private String type;
    private String desc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
