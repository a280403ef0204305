/*
 * Static helpers: one builds a log builder pre-filled with the project name, a version and the app
 * and channel ids from FYCoreConfigManager, one opens a URL in FYWebActivity, and one renders HTML
 * into a TextView and routes its links to that web screen.
 */
package privacy.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.privacy.activity.FYWebActivity;

import com.brivania.core.utils.FYNoLineClickSpan;

public abstract class PrivacyWebUtils {

    public static FYCLogService.Builder createLogBuilder() {
        return new FYCLogService.Builder()
                .projectVersion("3.3.52")
                .project("FYPrivacy")
                .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                .addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }

    public static void openWebPage(Context context, String url) {
        // The intent is built from the application and started from the top activity, with the
        // address under the "url" extra.
        Intent intent = new Intent(FYAPP.getInstance().getApplication(), FYWebActivity.class);
        intent.putExtra("url", url);
        FYAPP.getInstance().getTopActivity().startActivity(intent);
    }

    // Replaces the URL spans of the HTML text between linkStart and linkEnd (character offsets of the
    // shown text) with spans that open the link in FYWebActivity.
    public static void setHtmlTextWithLinks(Context context, String htmlText, TextView textView, int linkStart, int linkEnd) {
        Spanned spannedText;
        // FROM_HTML_MODE_LEGACY exists from API 24; older devices use the one-argument form, which
        // parses in the same legacy way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedText = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedText = Html.fromHtml(htmlText);
        }
        textView.setText(spannedText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Spans are read back from the TextView's own text so their offsets match what is shown;
        // only URL spans overlapping the linkStart to linkEnd range are replaced.
        Spannable current = (Spannable) textView.getText();
        URLSpan[] spans = current.getSpans(linkStart, linkEnd, URLSpan.class);
        SpannableStringBuilder builder = new SpannableStringBuilder(spannedText);
        // clearSpans drops every span, bold and font styling included, so the final text keeps
        // only the new click spans.
        builder.clearSpans();
        for (final URLSpan span : spans) {
            int flags = builder.getSpanFlags(span);

            final String url = span.getURL();

            FYNoLineClickSpan linkListener = new FYNoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    // Each click opens the URL captured from the replaced span through
                    // openWebPage.
                    openWebPage(FYAPP.getInstance().getApplication(), url);
                }
            };

            int start = current.getSpanStart(span);
            int end = current.getSpanEnd(span);
            builder.setSpan(linkListener, start, end, flags);
            builder.removeSpan(span);
        }
        // Setting the builder replaces the shown text; the movement method set earlier keeps the
        // new click spans clickable.
        textView.setText(builder);
    }
}
