/*
 * Runnable that loads an activity's url into its webView when run.
 */
package app.web;

import com.brivania.privacy.activity.FYWebActivity;

/**
 * WebView URL 加载任务
 */
public class WebLoader implements Runnable {
    public final FYWebActivity activity;

    public WebLoader(FYWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // url is read when run, not at construction.
        activity.webView.loadUrl(activity.url);
    }
}
