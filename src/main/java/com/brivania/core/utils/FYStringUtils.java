/*
 * Small string helpers for null handling, emptiness, random ids and flag parsing.
 */
package com.brivania.core.utils;

import java.util.UUID;

public class FYStringUtils {

    public static boolean isEmpty(CharSequence str) {
        // Only null and a length of zero count as empty; whitespace such as " " does not.
        return str == null || str.length() == 0;
    }

    /** null becomes "". */
    public static String clearNull(String str) {
        return str == null ? "" : str;
    }

    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    /** "1" or "true" (any case) switch a flag on. */
    public static boolean isEnable(String str) {
        // The constants are on the left, so a null str does not throw; null, "0" and "yes" all
        // give false.
        return "1".equals(str) || "true".equalsIgnoreCase(str);
    }
}
