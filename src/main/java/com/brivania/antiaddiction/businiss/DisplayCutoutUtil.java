/*
 * Sets the window's display cutout mode on the given layout params; the caller must then apply
 * them to the window.
 */
package com.brivania.antiaddiction.businiss;

import android.view.WindowManager;

public abstract class DisplayCutoutUtil {
    public static void setLayoutInDisplayCutoutMode(
            WindowManager.LayoutParams attrs,
            int mode) {
        attrs.layoutInDisplayCutoutMode = mode;
    }
}
