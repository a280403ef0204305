/*
 * A full-screen, title-less activity that shows the page at the "url" intent extra inside a
 * WebView, with back and refresh controls. onCreate finds views through FYResUtils resource-name
 * lookups and configures the WebView and its two clients. It then reads the URL into the public
 * url field and posts a WebLoader built with this activity to a Handler, so that work runs after
 * onCreate returns. The field is also read by the page client's request-based redirect handler.
 * onClick either finishes the activity or reloads the page, and onDestroy flushes and then clears
 * cookies.
 */
package com.brivania.privacy.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.web.WebLoader;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.webview.FYDWebView;

public class FYWebActivity extends Activity implements View.OnClickListener {
    public String url;
    public ImageView backButton;
    public RelativeLayout backLayout;
    public Button refreshButton;
    public FYDWebView webView;

    public class AlertChromeClient extends WebChromeClient {

        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsAlert(webView, url, message, jsResult);
        }
    }

    public class PageViewClient extends WebViewClient {

        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            // This overload decides from the activity's url field, not from the request. If that
            // field is empty or the view returns a hit-test result, the default handling is used
            // with the activity's url. Otherwise the view loads the activity's url, and returning
            // true tells the WebView this client handled the navigation.
            if (TextUtils.isEmpty(FYWebActivity.this.url) || hitTestResult != null) {
                return super.shouldOverrideUrlLoading(webView, FYWebActivity.this.url);
            }
            webView.loadUrl(FYWebActivity.this.url);
            return true;
        }

        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            // This is the same rule as the request-based overload, but it uses the URL passed in.
            // A non-empty URL with no hit-test result is loaded into this view and marked as
            // handled.
            if (TextUtils.isEmpty(url) || hitTestResult != null) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
            webView.loadUrl(url);
            return true;
        }

        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(FYResUtils.getLayoutId("fy_privice_web"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.backLayout = findViewById(FYResUtils.getId("iv_back_relayout"));
        this.backButton = findViewById(FYResUtils.getId("iv_back"));
        this.backButton.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        RelativeLayout relativeLayout = findViewById(FYResUtils.getId("netwronglayout"));

        this.refreshButton = findViewById(FYResUtils.getId("refreshBtn"));
        this.refreshButton.setOnClickListener(this);
        this.webView = findViewById(FYResUtils.getId("wb_content"));

        // JavaScript and DOM storage are turned on, while file access and file-URL cross-origin
        // access are turned off, so only network pages get full scripting.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setSupportZoom(false);
        // No cache, so every load goes to the network.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.webView.setWebViewClient(new PageViewClient());
        this.webView.setWebChromeClient(new AlertChromeClient());

        this.url = getIntent().getStringExtra("url");
        // finish() does not end onCreate early, so the log call and the posted loader below still
        // run when the extra is missing or empty.
        if (this.url == null || "".equals(this.url)) {
            finish();
        }
        FYLog.d(this.url);
        // A Handler created on the main thread queues the loader behind the current message, so it
        // runs only after onCreate and the initial layout pass have been scheduled.
        new Handler().post(new WebLoader(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // flush() writes cookies to storage before removeAllCookies(null) clears them without a
        // callback. CookieManager is process-wide, so this clears cookies for every WebView in the
        // app, not just this one.
        CookieManager.getInstance().flush();
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back icon and the layout around it both close the activity. Matching depends on
        // FYResUtils returning the same ids that the inflated layout assigned.
        if (id == FYResUtils.getId("iv_back_relayout")
                || id == FYResUtils.getId("iv_back")) {
            finish();
        } else if (id == FYResUtils.getId("refreshBtn")) {
            this.webView.reload();
        }
    }
}
