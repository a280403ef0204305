/*
 * The one process-wide holder of the current user id, written by FYCombine on login and on account
 * cancellation.
 */
package com.brivania.combine.manager;

/**
 * The user logged in through the combine module, as the user center shows it.
 */
public class FYCombineUser {
    private static FYCombineUser instance;
    /**
     * Starts as "" so readers get no null before any login.
     */
    private String userId = "";

    public static synchronized FYCombineUser getInstance() {
        if (instance == null) {
            instance = new FYCombineUser();
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
