/*
 * Provides the request timestamp through a lazily created singleton that holds no state of its
 * own.
 */
package com.brivania.core.utils;

/**
 * The time the requests carry. No server clock is learnt in this build, so it is the device clock.
 */
public class FYServerTime {
    private static FYServerTime instance;

    /**
     * The method is synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FYServerTime getInstance() {
        if (instance == null) {
            instance = new FYServerTime();
        }
        return instance;
    }

    /** Seconds since the epoch. */
    public long getServerTime() {
        // Integer division drops the fraction: 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }
}
