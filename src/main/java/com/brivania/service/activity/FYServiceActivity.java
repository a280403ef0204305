/*
 * Shows a full-screen web page loaded from FYSUrlManager's base URL, sends it the player and
 * device values from the launching intent, and reacts to calls coming back from the page. onCreate
 * sets up the window and layout, registers this activity with ListenerManager, binds the views,
 * copies the intent extras into fields, then runs initWebView, which adds the bridge objects,
 * posts the page load and installs the chrome client and page listener. Each time a page finishes
 * loading, the stored fields are packed into JSON and passed to the page's doInit handler. A
 * Handler hides the system bars again shortly after creation and on every resume. onResume closes
 * the activity once the device language differs from the language it was opened with.
 */
package com.brivania.service.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivania.antiaddiction.businiss.DisplayCutoutUtil;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.webview.CompletionHandler;
import com.brivania.core.webview.OnReturnValue;
import com.brivania.service.FYService;
import com.brivania.service.js.JSInterface;
import com.brivania.service.js.JsApi;
import com.brivania.service.listener.ServicePageListener;
import com.brivania.service.listener.ListenerManager;
import com.brivania.service.manager.FYSUrlManager;
import com.brivania.service.manager.LogService;
import com.brivania.service.widget.AdvancedWebView;
import com.brivania.service.widget.AndroidBug5497Workaround;
import com.brivania.service.widget.FYKefuReSourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the service web page and registers itself as the shared ServicePageListener, so bridge callbacks
 * from the page reach this activity.
 */
public class FYServiceActivity extends Activity implements View.OnClickListener, ServicePageListener {

    /**
     * The page shows or hides this area through setCloseLayoutVisible; a tap on it destroys the
     * web view and finishes the activity.
     */
    private RelativeLayout closeLayout;
    /**
     * Holds the full-screen view from onShowCustomView; while it is shown, the web view is hidden.
     */
    private FrameLayout videoContainer;
    private RelativeLayout backLayout;
    private Button backButton;
    private TextView titleView;
    private ImageView backGameView;
    /**
     * Filled by readIntentParams and sent to the page in onPageFinished; any key missing from the
     * intent leaves its field null, which clearNull handles when the JSON is built. companyId
     * comes from FYCoreConfigManager, not from the intent.
     */
    private String appId, source, openId, channelId, language, gameVersion, deviceModel, osVersion, os, serverId, serverName, playerId, playerName, playerLevel, playerLevelVip, sign, companyId;
    /**
     * Set in onResume and compared with language to decide whether to close.
     */
    private String localLanguage;//本地语言
    /**
     * Receives the outcome of the storage permission request under the key FYPermissionData.
     */
    private FYStorageUtils storage;
    /**
     * Assigned in onCreate; hideSystemUiRunnable reads it, so the hide must not run before
     * onCreate has set it.
     */
    private View decorView;
    private AdvancedWebView webView;


    /**
     * Sets web view listener.
     */
    private void setWebViewListener() {

        // Registered once from initWebView; the callbacks below run for every page load in this
        // web view.
        webView.setListener(this, new AdvancedWebView.Listener() {

            @Override
            public void onPageStarted(String url, Bitmap favicon) {

                // Checked at every page start, so the button stays hidden on the first page and
                // appears once there is history to go back to.
                if (webView.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }

            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onPageFinished(String url) {
                // Read from the config at each page finish rather than from the intent, so the
                // page always gets the current value.
                String gameIssued = FYCoreConfigManager.getInstance().getGameExtra("game_issued");

                // If any put throws, the catch only prints the trace and the partly filled object
                // is still sent to the page.
                JSONObject jsonObject = new JSONObject();
                try {
                    final String is_debug = FYCoreConfigManager.getInstance().FY_GAME_DEBUG;
                    jsonObject.put("app_id", FYStringUtils.clearNull(appId));
                    jsonObject.put("game_issued", FYStringUtils.clearNull(gameIssued));
                    jsonObject.put("source", FYStringUtils.clearNull(source));
                    jsonObject.put("open_id", FYStringUtils.clearNull(openId));
                    jsonObject.put("channel_id", FYStringUtils.clearNull(channelId));
                    jsonObject.put("language", FYStringUtils.clearNull(language));
                    jsonObject.put("game_version", FYStringUtils.clearNull(gameVersion));
                    jsonObject.put("device_model", FYStringUtils.clearNull(deviceModel));
                    jsonObject.put("os_version", FYStringUtils.clearNull(osVersion));
                    jsonObject.put("os", FYStringUtils.clearNull(os));
                    jsonObject.put("server_id", FYStringUtils.clearNull(serverId));
                    jsonObject.put("server_name", FYStringUtils.clearNull(serverName));
                    jsonObject.put("player_id", FYStringUtils.clearNull(playerId));
                    jsonObject.put("player_name", FYStringUtils.clearNull(playerName));
                    jsonObject.put("player_level", FYStringUtils.clearNull(playerLevel));
                    jsonObject.put("device_id", FYStringUtils.clearNull(FYDeviceInfo.getDeviceUUID()));
                    jsonObject.put("player_level_vip", FYStringUtils.clearNull(playerLevelVip));
                    jsonObject.put("sdk_version", FYStringUtils.clearNull(FYService.VERSION));
                    jsonObject.put("api_version", "1.1");
                    jsonObject.put("is_debug", is_debug);
                    // Unlike the other values, companyId is put without clearNull.
                    jsonObject.put("company_id", companyId);
                    jsonObject.put("sign", FYStringUtils.clearNull(sign));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same JSON string is logged, reported as event 20004 and passed to doInit.
                String jsonObjectToJSON = FYJSONUtils.jsonObjectToJSON(jsonObject);
                FYLog.d(jsonObjectToJSON);
                LogService.init().eventId("20004").desc("原生调用JS-doInit").addJsonExtra("params", jsonObjectToJSON).report();

                // 注意调用的JS方法名要对应上
                webView.callHandler("doInit", new Object[]{jsonObjectToJSON}, new OnReturnValue<String>() {

                    // The page's return value from doInit is ignored.
                    @Override
                    public void onValue(String retValue) {
                    }

                });
            }

            // Page errors, download requests and external page requests get no handling here.
            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

            }

            @Override
            public void onExternalPageRequest(String url) {

            }

        });
    }


    /**
     * Created while the activity is constructed on the main thread, so its runnables run on that
     * thread's looper.
     */
    private final Handler handler = new Handler();
    /**
     * Hides the status and navigation bars in sticky immersive mode; a swipe shows them for a
     * while, and they hide again without this runnable running.
     */
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE  // 保留stable布局，防布局回弹
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            decorView.setSystemUiVisibility(uiFlags);
        }
    };
    /**
     * Runs through scheduleAutoHide and only posts the real hide, so the bars go away about 100 +
     * 300 = 400 ms after onPostCreate or onResume.
     */
    private final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            postHideSystemUi();
        }
    };

    /**
     * 执行隐藏命令（延迟执行）
     */
    private void postHideSystemUi() {
        // Earlier hide posts are not removed, so several calls close together can each run the
        // hide; every run sets the same flags.
        handler.postDelayed(hideSystemUiRunnable, 300);
    }

    /**
     * Must run after setContentView, because the ids are looked up by name at runtime from the
     * layout that is already inflated.
     */
    private void bindViews() {
        webView = findViewById(FYKefuReSourceUtil.getId(FYServiceActivity.this, "fyadvancewebview"));
        backButton = findViewById(FYKefuReSourceUtil.getId(FYServiceActivity.this, "fysurlback"));
        titleView = findViewById(FYKefuReSourceUtil.getId(FYServiceActivity.this, "fystitle"));
        backGameView = findViewById(FYKefuReSourceUtil.getId(FYServiceActivity.this, "fybackgame"));
        videoContainer = findViewById(FYKefuReSourceUtil.getId(FYServiceActivity.this, "flVideoContainer"));
        backLayout = findViewById(FYKefuReSourceUtil.getId(FYServiceActivity.this, "fysback"));
        // All four click targets are handled by onClick, which tells them apart by id.
        backButton.setOnClickListener(this);
        backGameView.setOnClickListener(this);
        closeLayout = findViewById(FYKefuReSourceUtil.getId(FYServiceActivity.this, "fys_close"));
        closeLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void setupWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView window) {

            }

            // Undoes onShowCustomView: the web view comes back and the full-screen view is removed
            // from the container.
            @Override
            public void onHideCustomView() {
                webView.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                super.onHideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
                // Sets the title on the UI thread, because the text view may only be changed
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A title that is itself a URL is skipped, and titleView keeps its
                        // previous text.
                        if (title != null && URLUtil.isValidUrl(title)) {
                            return;
                        }
                        // A title containing ?, & or = is skipped. A title of 20 or more
                        // characters is skipped too, so one of 19 characters is shown and one of
                        // 20 is not.
                        if (title != null && !(title.contains("?") || title.contains("&") || title.contains("="))) {
                            if (title.length() >= 20) {
                                return;
                            }
                            titleView.setText(title);
                        }
                    }
                });

            }

            // Hides the web view and puts the view it hands over into the video container until
            // onHideCustomView.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                webView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                super.onShowCustomView(view, callback);
            }
        });
    }

    /**
     * 申请读写权限
     */
    private void requestStoragePermissions() {
        //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 18996);  //自定义的code
        }
    }

    /**
     * Removing the pending autoHideRunnable first means only the latest schedule fires, e.g. an
     * onResume soon after onPostCreate restarts the 100 ms wait.
     */
    private void scheduleAutoHide(int delayMills) {
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, delayMills);
    }

    /**
     * May be called through the page bridge off the UI thread, so both visibility changes are
     * posted with runOnUiThread.
     */
    @Override
    public void setBackButtonVisible(boolean visible) {
        FYLog.d(visible);
        if (visible) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backButton.setVisibility(View.VISIBLE);
                    backLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backButton.setVisibility(View.GONE);
                    backLayout.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * A null intent returns at once and leaves every field null. Each value is read from the
     * intent's extras by key.
     */
    private  void  readIntentParams(Intent intent){
        if(null==intent) return;
        appId = intent.getExtras().getString("app_id");
        source = intent.getExtras().getString("source");
        openId = intent.getExtras().getString("open_id");
        channelId = intent.getExtras().getString("channel_id");
        language = intent.getExtras().getString("language");
        gameVersion = intent.getExtras().getString("game_version");
        deviceModel = intent.getExtras().getString("device_model");
        osVersion = intent.getExtras().getString("os_version");
        os = intent.getExtras().getString("os");
        serverId = intent.getExtras().getString("server_id");
        serverName = intent.getExtras().getString("server_name");
        playerId = intent.getExtras().getString("player_id");
        playerName = intent.getExtras().getString("player_name");
        // The player level fields are read from the keys player_lever and player_lever_vip, so the
        // launching side must use those same spellings.
        playerLevel = intent.getExtras().getString("player_lever");
        playerLevelVip = intent.getExtras().getString("player_lever_vip");
        sign = intent.getExtras().getString("sign");
        companyId = FYCoreConfigManager.getInstance().FY_GAME_COMPANYID;
    }

    /*
     * 初始化webView以及绑定JS
     */
    @SuppressWarnings({"unused", "deprecation"})
    private void initWebView(final AdvancedWebView webView) {
        // Order matters: settings and bridges are set before the posted load runs, so the first
        // page can already reach both bridge objects.
        webView.getSettings().setJavaScriptEnabled(true);
        //禁止webview缓存
        webView.getSettings().setAppCacheEnabled(false);
        // 设置 JavascriptInterfaceBridge 提供的Jas调Java方法桥 给JS使用
        webView.addJavascriptObject((new JsApi()), "FYServiceJSInterface");
        // The page can reach two bridge names: FYServiceJSInterface through addJavascriptObject
        // and JSInterface through the standard addJavascriptInterface.
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");
        //设置禁止缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setMixedContentAllowed(true);

        // Posting the load lets initWebView return first, so the chrome client and page listener
        // set up below are in place before the first page starts.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(FYSUrlManager.getInstance().baseUrl());
            }
        });
        /*
        *  设置WebChromeClient
        * */
        setupWebChromeClient();
        //注册webView回调监听器
        setWebViewListener();
    }
    //webview权限需要


    @Override
    public void onRequestStoragePermission(String permission, CompletionHandler<String> handler) {
        // Asks for both storage permissions when either is missing; the answer arrives in
        // onRequestPermissionsResult, which records it in storage.
        requestStoragePermissions();

    }

    /**
     * Posted to the UI thread for the same reason as setBackButtonVisible.
     */
    @Override
    public void setCloseLayoutVisible(boolean visible) {
        if (visible) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLayout.setVisibility(View.GONE);
                }
            });
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each result is passed on to the web view so it can handle the requests it started.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on each click. The refresh and ad close ids are compared as
        // well as the ones bound in bindViews; each close branch destroys the web view before
        // finishing.
        final int viewId = view.getId();
        if (viewId == FYKefuReSourceUtil.getId(FYServiceActivity.this, "adrelayoutClose") || viewId == FYKefuReSourceUtil.getId(FYServiceActivity.this, "adbuttonclose")) {
            webView.destroy();
            finish();
        } else if (viewId == FYKefuReSourceUtil.getId(FYServiceActivity.this, "fysurlback") || viewId == FYKefuReSourceUtil.getId(FYServiceActivity.this, "fysback")) {
            // Both the back button and the back area step back one entry in the web view's
            // history.
            webView.goBack();
        } else if (viewId == FYKefuReSourceUtil.getId(FYServiceActivity.this, "fybackgame") || viewId==FYKefuReSourceUtil.getId(FYServiceActivity.this,"fys_close")) {
            webView.destroy();
            finish();
        } else if (viewId == FYKefuReSourceUtil.getId(FYServiceActivity.this, "adbuttonshuaxin")) {
            webView.reload();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches to fullscreen and portrait forces the status bar back; other
        // orientation values change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    @SuppressWarnings("all")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Android P on, content may extend into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(lp);
        }
        // Must come before setContentView, because window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(FYResUtils.getLayoutId("fyservicewebview"));
        decorView = getWindow().getDecorView();
        // Called after setContentView, since it works on the content that has just been set.
        AndroidBug5497Workaround.assistActivity(this);
        // From here on, calls routed through ListenerManager reach this activity; the setter just
        // replaces any listener registered before.
        ListenerManager.getInstance().setListener(this);
        storage = new FYStorageUtils();
        // bindViews has to run before initWebView, which uses webView and the views the callbacks
        // show or hide.
        bindViews();
        readIntentParams(getIntent());
        initWebView(webView);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cookies are flushed and then all removed, so none are left for the next time the page
        // opens.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.flush();
        cookieManager.removeAllCookies(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Starts the first delayed hide once the views are set up.
        super.onPostCreate(savedInstanceState);
        // 创建后延迟隐藏系统UI
        scheduleAutoHide(100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 18996 is the same request code that requestStoragePermissions uses.
        if (requestCode == 18996) {

            // Checks the current grant state instead of grantResults. The value "1" is stored only
            // when both read and write are granted, otherwise "0".
            if (ContextCompat.checkSelfPermission(FYServiceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(FYServiceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                storage.setString("FYPermissionData", "0");
            }else {
                storage.setString("FYPermissionData", "1");
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    @SuppressWarnings("all")
    protected void onResume() {
        super.onResume();
        // Runs the resume steps only once onCreate has bound webView; the bars are hidden again
        // because returning to the activity can bring them back.
        if (webView != null) {
            webView.onResume();
            scheduleAutoHide(100);
            //检测系统语言是否改变
            if (!FYStringUtils.isEmpty(language)) {
                // Runs only if a language was passed in; if the device's current language differs
                // from it, the activity finishes, since the page was set up with the old language.
                localLanguage = FYKefuReSourceUtil.getLocalLanguage();
                if (!localLanguage.equals(language)) {
                    finish();
                }
            }
        }
    }
}
