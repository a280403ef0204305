/*
 * Makes the grid measure to the full height of all its rows instead of the height the parent
 * offers, so no row is left to scroll inside the grid.
 */
package com.brivania.privacy.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that takes all the height it asks for, so every row shows inside a scrolling parent.
 */
public class AllShowGridView extends GridView {
    public AllShowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits MeasureSpec leaves after its two mode bits
        // and is far above any real height, so with AT_MOST the grid takes exactly what its rows
        // need.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
