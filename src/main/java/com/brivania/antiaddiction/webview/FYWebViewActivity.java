/*
 * Shows a web page inside an FYDWebView, using the address from the launching intent's "url"
 * extra, with a close button that ends the activity. The layout is picked from the configured game
 * orientation. The web view is configured in initView, and initData posts the load so it runs
 * after that method returns. After creation and on each resume, the status and navigation bars are
 * hidden through a two-stage delayed handler chain. All of the app's cookies are cleared when the
 * activity is destroyed.
 */
package com.brivania.antiaddiction.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brivania.antiaddiction.base.BaseActivity;
import com.brivania.antiaddiction.businiss.DisplayCutoutUtil;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.webview.FYDWebView;

public class FYWebViewActivity extends BaseActivity implements View.OnClickListener {
    private static final int UI_ANIMATION_DELAY = 300;
    /**
     * Main-thread handler shared by both hide stages; delayedHide cancels only the first stage
     * before reposting it.
     */
    private final Handler mHideHandler = new Handler();
    private View mContentView;
    /**
     * Second hide stage: applies immersive sticky full-screen flags to the decor view saved in
     * onCreate, so the bars stay hidden and reappear only briefly after an edge swipe.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private ImageView mIvBack;
    private FYDWebView mWb;
    private RelativeLayout mIvBackRelayout;
    private String url;


    /**
     * Restarts the hide countdown by dropping a pending first stage before reposting, so repeated
     * calls within the delay collapse into one. With 100 ms here plus UI_ANIMATION_DELAY, the bars
     * disappear about 400 ms after the last call.
     */
    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    /**
     * Queues the second stage without cancelling earlier ones; a second run only reapplies the
     * same flags.
     */
    private void hide() {
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    @Override
    public int getLayoutId() {
        // "0" selects the landscape variant; any other value, including null, keeps the portrait
        // layout, because equals is called on the literal.
        String gameOrientatin = FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
        int layoutId = FYResUtils.getLayoutId("fyan_pricacy_webview");
        if ("0".equals(gameOrientatin)){
            layoutId = FYResUtils.getLayoutId("fyan_land_pricacy_webciew");
        }

        return layoutId;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing or empty extra leads to finish().
        url = getIntent().getStringExtra("url");
        if(url == null || "".equals(url)){
            finish();
        }
        // Posting defers loadUrl to a later turn of the main looper, so mWb is read after initData
        // has returned rather than at this point.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mWb.loadUrl(url);
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mIvBack =  findViewById(FYResUtils.getId("iv_close"));
        mIvBack.setOnClickListener(this);
        mWb =  findViewById(FYResUtils.getId("wb_content"));
        // JavaScript and DOM storage are enabled for pages that need them, the cache is bypassed
        // so each load fetches fresh content, and zooming is turned off.
        mWb.getSettings().setJavaScriptEnabled(true);
        mWb.getSettings().setBuiltInZoomControls(false);
        mWb.getSettings().setSupportZoom(false);
        mWb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWb.getSettings().setDomStorageEnabled(true);
        mWb.getSettings().setAllowFileAccess(true);
        mWb.getSettings().setDefaultTextEncodingName("UTF-8");

        // Installs the clients below so that link navigation follows FYWebViewClient's rules.
        mWb.setWebViewClient(new FYWebViewClient());
        mWb.setWebChromeClient(new FYWebChromeClient());


    }

    @Override
    public void managerPage(Bundle savedInstanceState) {
        super.managerPage(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Resource ids are looked up by name at runtime, so the comparison goes through FYResUtils
        // rather than a generated R constant.
        if (id == FYResUtils.getId("iv_close")) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(lp);
        }
        // Decor view used by the second hide stage; it is assigned here, before onPostCreate first
        // schedules hiding.
        mContentView = getWindow().getDecorView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending cookie writes are flushed first, then every cookie for the app's web views is
        // removed; the null callback means no result is reported.
        CookieManager.getInstance().flush();
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Hides the bars shortly after creation; onResume repeats this because returning to the
        // activity can bring the bars back.
        delayedHide(100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delayedHide(100);
    }

    class FYWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }
    }

    class FYWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            // When the URL is non-empty and there is no hit test result, it is loaded into the
            // same view, and returning true tells the WebView the host handled it. Otherwise the
            // base WebViewClient decides, given the request URL as a string.
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            // Same rule as the request-based callback above, applied to the string-based callback
            // that older platform versions call.
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
