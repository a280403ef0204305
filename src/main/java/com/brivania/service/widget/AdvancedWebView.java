/*
 * Service page web view that routes page start and finish, main-frame errors, downloads and links
 * to other schemes to one Listener, while http and https navigation stays inside the view.
 * setListener installs a new WebViewClient and DownloadListener on every call, so only the
 * listener of the latest call hears events, and it must be set before the page loads or the early
 * events are lost.
 */
package com.brivania.service.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivania.core.webview.FYDWebView;

/**
 * The service page's web view: FYDWebView's script bridge plus page events handed to one Listener.
 */
public class AdvancedWebView extends FYDWebView {

    /** Page events of the service page. */
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands the page's load events, failures, downloads and links to other schemes (mail, phone,
     * app links) to listener; http and https links load in this view.
     */
    public void setListener(Activity activity, final Listener listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images, scripts and other sub-resources are dropped; only a failure
                // of the page itself reaches onPageError. This request-based callback is delivered
                // only on Android 6.0 and later.
                if (request.isForMainFrame()) {
                    // getDescription returns a CharSequence; String.valueOf turns it into a
                    // string, and into the text "null" when it is missing.
                    listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                // Returning false lets the view load the link itself. The scheme test is exact, so
                // "https" stays inside, while "mailto", "tel", "intent" or a missing scheme go to
                // the listener and the view stays on its current page.
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return false;
                }
                listener.onExternalPageRequest(request.getUrl().toString());
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // guessFileName builds a name from the Content-Disposition header, the URL and the
                // MIME type. The listener's parameters are in a different order from
                // onDownloadStart's, so arguments must be matched by name, not position.
                String name = android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
                listener.onDownloadRequested(url, name, mimeType, contentLength, contentDisposition, userAgent);
            }
        });
    }

    /** Lets an https page load http parts (the service page's images and uploads). */
    public void setMixedContentAllowed(boolean allowed) {
        // MIXED_CONTENT_ALWAYS_ALLOW lets http images and requests load inside an https page;
        // false sets the strict mode, which blocks them.
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    /**
     * Results of activities this view started. It starts none (the screen's own chrome client
     * handles the page), so nothing waits for them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
