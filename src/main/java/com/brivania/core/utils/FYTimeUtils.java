/*
 * Formats epoch times as text. Every method funnels into formatTimeMillsPlus, and inputs given in
 * seconds are scaled by 1000 first.
 */
package com.brivania.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FYTimeUtils {

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getDate() {
        return formatTimeMillsPlus(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /** Seconds since the epoch in the pattern. */
    public static String format(long seconds, String pattern) {
        // The multiplication is done in long, so 90 seconds becomes 90000 ms.
        return formatTimeMillsPlus(seconds * 1000, pattern);
    }

    /** Seconds since the epoch (e.g. FYServerTime) in the pattern. */
    public static String formatTimePlus(long seconds, String pattern) {
        return format(seconds, pattern);
    }

    /** Milliseconds since the epoch in the pattern, local time zone. */
    public static String formatTimeMillsPlus(long millis, String pattern) {
        // A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
        // The default locale and time zone apply.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
