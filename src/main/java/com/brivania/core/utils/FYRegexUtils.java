/*
 * Validates colour strings before they are parsed.
 */
package com.brivania.core.utils;

public class FYRegexUtils {

    /** "#RRGGBB" or "#AARRGGBB", the forms Color.parseColor takes as hex. */
    public static boolean isColor(String text) {
        // matches requires the whole string to fit, so "#FFF" and "#FF0000 " are both rejected.
        return text != null && text.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    }
}
