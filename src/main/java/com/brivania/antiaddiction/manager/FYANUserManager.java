/*
 * One shared user slot with plain get and set. Each setUserInfo replaces the previous user, and
 * nothing here clears it.
 */
package com.brivania.antiaddiction.manager;

import com.brivania.antiaddiction.model.FYANUserInfo;

/**
 * Holds the user being checked; set at each login check, read by the real-name pages and the
 * online check. Null until the first login check.
 */
public class FYANUserManager {
    private static FYANUserManager instance;
    private FYANUserInfo userInfo;

    private FYANUserManager() {
    }

    public static FYANUserManager getInstance() {
        if (instance == null) {
            instance = new FYANUserManager();
        }
        return instance;
    }

    /**
     * Returns the object that was set, not a copy, so a change made to it is seen by every reader.
     */
    public FYANUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(FYANUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
