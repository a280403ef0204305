/*
 * Shows a splash image that fades in over a configurable duration, then opens the activity whose
 * class name the combine config supplies, and closes itself. Screen orientation follows the
 * configured game orientation, and the layout and views are found by name at runtime. The system
 * bars are hidden through a two-stage delayed handler chain started from onPostCreate.
 */
package com.brivania.combine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.brivania.antiaddiction.businiss.DisplayCutoutUtil;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

public class FYCombineSplashActivity extends Activity {
    private final Handler hideHandler = new Handler();
    private View contentView;
    /**
     * Second hide stage: puts the splash layout into immersive sticky full-screen mode;
     * contentView is assigned in onCreate before any hide is scheduled.
     */
    private final Runnable hidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    /**
     * Fade-in length in milliseconds, parsed from splashTime.
     */
    private int splashDuration;
    private String splashTime;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hidePart2();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //适配刘海屏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(lp);
        }

        String orientation = FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
        // "0" locks the screen to landscape following the sensor; any other value, including null,
        // locks it to portrait.
        if ("0".equals(orientation)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout and view ids are resolved by name, so they must exist in the host app's
        // resources under exactly these names.
        setContentView(this.getResources().getIdentifier("fysdk_splash", "layout", getPackageName()));
        contentView = findViewById(FYResUtils.getId("fy_splash_layout"));
        startSplashAnimation();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delayedHide(100);
    }

    private void startSplashAnimation() {

        splashTime = FYCombineConfigManager.getInstance().FY_PLATFORM_SPLASH_TIME;
        // Empty or unparsable config falls back to 1000 ms. For example, "2500" yields 2500, while
        // "2.5" throws NumberFormatException, is logged, and yields 1000.
        if (FYStringUtils.isEmpty(splashTime)) {
            splashDuration = 1000;
        } else {
            try {
                splashDuration = Integer.valueOf(splashTime);
            } catch (Exception e) {
                FYLog.d(e.toString());
                splashDuration = 1000;
            }
        }
        //创建一个AlphaAnimation对象,参数从透明到不透明
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        // With a repeat count of 0 the fade plays once, so the reverse repeat mode never comes
        // into play.
        fadeIn.setRepeatMode(Animation.REVERSE);
        fadeIn.setRepeatCount(0);
        fadeIn.setDuration(splashDuration);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation happens only when the fade ends, so the splash stays visible for the
                // full duration.
                jumpToPlatformActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //开始动画
        ImageView imageView = findViewById(this.getResources().getIdentifier("fysdk_splash_image_view", "id", getPackageName()));
        // setAnimation attaches the fade to the view rather than starting it at once; it runs when
        // the view is drawn, and its end leads to onAnimationEnd.
        imageView.setAnimation(fadeIn);
    }

    private void jumpToPlatformActivity() {
        try {
            // The class name is read from config at runtime. If no such class exists, the
            // exception is printed and the splash stays open, because finish is reached only after
            // startActivity.
            Class<?> activityClass = Class.forName(FYCombineConfigManager.getInstance().FY_PLATFORM_ACTIVITY);
            Intent intent = new Intent(this, activityClass);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void hidePart2() {
        // The 100 ms from onPostCreate plus 300 ms here hide the bars about 400 ms after creation.
        hideHandler.postDelayed(hidePart2Runnable, 300L);
    }

    private void delayedHide(int delayMillis) {
        // Removing the pending first stage before reposting keeps a single countdown active if
        // this is called again.
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, delayMillis);
    }


}
