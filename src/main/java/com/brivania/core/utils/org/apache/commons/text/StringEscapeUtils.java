package com.brivania.core.utils.org.apache.commons.text;

/** Hands on to Apache Commons Text. */
public class StringEscapeUtils {

    public static String unescapeJava(String text) {
        return org.apache.commons.text.StringEscapeUtils.unescapeJava(text);
    }
}
