/*
 * Converts density-independent pixels to device pixels.
 */
package com.brivania.core.utils;

import android.content.Context;

public class FYDisplayUtil {

    /** dp to pixels at the context's density, rounded. */
    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
