package com.brivania.core.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class FYHtmlUtil {

    /**
     * link点击没有下划线
     * @param context
     * @param str
     * @param textView
     * @param spanStart
     * @param spanEnd
     * @param fyNoLineClickSpan
     */
    public static void textLink2Click(Context context, String str, TextView textView, int spanStart, int spanEnd, FYNoLineClickSpan fyNoLineClickSpan) {
        Spanned htmls;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmls = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            htmls = Html.fromHtml(str);
        }

        // The text is set first so the links can be found in the spans the TextView actually
        // holds.
        textView.setText(htmls);
        // Without this movement method the click spans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable s = (Spannable) textView.getText();

        // Only links that overlap spanStart..spanEnd are picked up.
        URLSpan[] urlSpans = s.getSpans(spanStart, spanEnd, URLSpan.class);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(htmls);
        // After clearing, only those links get the click span; all other HTML styling is dropped.
        spannableStringBuilder.clearSpans();// should clear old spans
        for (URLSpan urlSpan : urlSpans) {
            int flag = spannableStringBuilder.getSpanFlags(urlSpan);
            String url = urlSpan.getURL();
            // Offsets read from s line up with the builder because both come from the same htmls.
            // Each link gets its own span, since setting one span again moves it; each hands the
            // tap to the given one.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    fyNoLineClickSpan.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    fyNoLineClickSpan.updateDrawState(ds);
                }
            }, s.getSpanStart(urlSpan), s.getSpanEnd(urlSpan), flag);
            spannableStringBuilder.removeSpan(urlSpan);
        }
        textView.setText(spannableStringBuilder);
    }

}
