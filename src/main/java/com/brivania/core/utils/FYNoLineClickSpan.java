/*
 * A clickable span drawn in #1D67FA with no underline. Its onClick is empty, so a tap does
 * something only in a subclass that overrides it.
 */
package com.brivania.core.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

//此方法可去除URLSpan  下边的下划线  封装成一个自己的NoLineClickSpan，继承自ClickableSpan
public class FYNoLineClickSpan extends ClickableSpan {
    @Override
    public void onClick(@NonNull View view) {

    }
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The base call sets the link color and turns the underline on; the two calls after it
        // override both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#1D67FA"));// 设置字体颜色
        ds.setUnderlineText(false);// 设置是否显示下划线
    }


}
