/*
 * Two lookups for the customer service screen: a view id found by its resource name at run time,
 * and the device locale as a language tag.
 */
package com.brivania.service.widget;

import android.content.Context;

import java.util.Locale;

/**
 * Resource and locale lookups of the customer service screen.
 */
public class FYKefuReSourceUtil {

    /** The id of the view named name in the context's package, or 0 when there is none. */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** The device language, with its country when there is one (e.g. "zh-CN"). */
    public static String getLocalLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // A locale with no country, such as plain English, gives just "en" with no dash.
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
