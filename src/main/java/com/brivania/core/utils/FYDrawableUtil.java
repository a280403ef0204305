/*
 * Builds outlined rounded-rectangle backgrounds in code, converting each dp size to pixels with
 * FYDisplayUtil.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class FYDrawableUtil {

    /** A button outline: a stroke of strokeDp in the colour, corners of radiusDp, no fill. */
    public static Drawable getDrawable(Context context, int strokeDp, int radiusDp, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Both sizes go through dpToPxInt, so a radiusDp of 8 at density 2 becomes a 16 px radius.
        drawable.setCornerRadius(FYDisplayUtil.dpToPxInt(context, radiusDp));
        drawable.setStroke(FYDisplayUtil.dpToPxInt(context, strokeDp), color);
        return drawable;
    }
}
