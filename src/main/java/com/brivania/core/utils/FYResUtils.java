/*
 * Resolves resources by name at run time through Resources.getIdentifier against the Application's
 * package. This lets code find layouts, ids, drawables and strings that were merged into the app.
 * The typed getters only fix the resource type, and the getRes methods turn a resolved id into its
 * value.
 */
package com.brivania.core.utils;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.brivania.core.base.FYAPP;

/**
 * Looks resources up by name in the game's Application; an unknown name gives id 0.
 */
public class FYResUtils {

    private static int getIdentifier(String name, String type) {
        Application app = FYAPP.getInstance().getApplication();
        // The Application's own package name is used, so the resource must end up in the app's R
        // namespace.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static String getStringRes(int id) {
        return FYAPP.getInstance().getApplication().getString(id);
    }

    public static String getStringRes(String name) {
        // This makes two lookups: first the name to an id, then the id to its text.
        return getStringRes(getStringId(name));
    }

    public static Drawable getDrawableRes(int id) {
        return FYAPP.getInstance().getApplication().getResources().getDrawable(id);
    }
}
