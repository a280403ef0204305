/*
 * Resizes the activity's content view on every layout pass, using the window's visible frame to
 * tell whether the soft keyboard is showing. assistActivity must run after setContentView, because
 * the constructor reads the first child of android.R.id.content; the layout listener keeps the
 * instance alive for as long as the view.
 */
package com.brivania.service.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-screen window does not shrink when the soft keyboard shows, so the page's input would sit
 * under it. This fits the content view to the part of the window left visible.
 */
public class AndroidBug5497Workaround {

    private final View content;
    private final ViewGroup.LayoutParams params;
    /**
     * The last height applied, 0 until the first pass, so the first positive reading always
     * applies.
     */
    private int usedHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        params = content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fitToVisible();
            }
        });
    }

    private void fitToVisible() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The bottom edge is used instead of the frame's height, so the area above the frame, such
        // as the status bar, still counts toward the content's height.
        int height = visible.bottom;
        if (height == usedHeight || height <= 0) {
            return;
        }
        // With a 2000 px root and a frame ending at 1200, 800 > 500, so the content becomes 1200
        // tall; with the frame at 1900, 100 ≤ 500, so it goes back to 2000.
        int full = content.getRootView().getHeight();
        // A keyboard takes more than a quarter of the window; otherwise use the whole height.
        params.height = full - height > full / 4 ? height : full;
        // Stored before requestLayout, which starts another layout pass; the equal-height check
        // above then ends the loop.
        usedHeight = height;
        content.requestLayout();
    }
}
