/*
 * Base fragment that inflates its layout, then runs initView and initData, in that order. Through
 * initView it starts the immersive full-screen sequence: hide is posted to the top activity's UI
 * thread, and hide queues a second runnable 300 ms later on mHideHandler. That runnable sets the
 * immersive flags on the fragment's root view, again on the top activity's UI thread.
 */
package com.brivania.antiaddiction.base;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivania.antiaddiction.api.IPage;
import com.brivania.core.base.FYAPP;

public class BaseFragment extends Fragment implements IPage{
    private static final int UI_ANIMATION_DELAY = 300;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private final Handler mHideHandler = new Handler();
    public View mRootView;
    private View mContentView;
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // 沉浸式全屏，隐藏状态栏和导航栏
            FYAPP.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
            });

        }
    };
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Schedules a call to hide() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment manager adds the returned view itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // mContentView is set before initView because initView only starts hiding when it is
        // non-null; a subclass overriding initView without calling super skips the hiding.
        mContentView = mRootView;
        initView(mRootView);
        initData();
        return mRootView;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void managerPage(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View rootView) {
        if (mContentView != null) {
            FYAPP.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            });

        }
    }

    @Override
    public void initData() {

    }

    /**
     * Unlike delayedHide, this never removes earlier posts, so each call queues one more flag
     * update.
     */
    public void hide() {
        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

}
