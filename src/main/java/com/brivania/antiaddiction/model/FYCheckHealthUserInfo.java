/*
 * Holds an identity name and number plus openId and unionId as plain fields with getters and
 * setters. Only getOpenId passes its value through FYStringUtils.clearNull; the other three
 * getters return the stored reference as is, so they return null when never set.
 */
package com.brivania.antiaddiction.model;

import com.brivania.core.utils.FYStringUtils;

public class FYCheckHealthUserInfo {
    private String identityName;

    private String identityNo;

    private String openId;

    private String unionId;

    public String getIdentityName() {
        return identityName;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public String getUnionId() {
        return unionId;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
