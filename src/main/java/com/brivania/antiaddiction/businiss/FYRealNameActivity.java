/*
 * Hosts one real-name step chosen by the launching intent's type extra, and passes type,
 * businessStatus and msg on to the chosen fragment. Window setup runs after BaseActivity.onCreate
 * has inflated fyan_activity_realname. On Android 9 and later, content may extend into a display
 * cutout, and the soft keyboard pans the window. After creation and on each resume, the activity
 * schedules the immersive full-screen flags on the decor view roughly 400 ms later, while back
 * presses stay blocked by BaseActivity.
 */
package com.brivania.antiaddiction.businiss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.brivania.antiaddiction.base.BaseActivity;
import com.brivania.antiaddiction.businiss.certification.FYRealNameCertificationFragment;
import com.brivania.antiaddiction.businiss.parentrealname.FYGuardianRealNameFragment;
import com.brivania.antiaddiction.businiss.personrealname.FYRealNameFragment;
import com.brivania.core.utils.FYResUtils;

public class FYRealNameActivity extends BaseActivity{
    private View mContentView;
    private FYRealNameFragment realNameFragment;
    private FYGuardianRealNameFragment guardianRealNameFragment;
    private FYRealNameCertificationFragment certificationFragment;

    private final Handler mHideHandler = new Handler();
    private static final int UI_ANIMATION_DELAY = 300;

    @Override
    protected void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupScreenLayout();
        setupSoftInputMode();

        // The decor view is read after super.onCreate has set the layout; the delayed hide uses it
        // and skips the update while it is null.
        mContentView = getWindow().getDecorView();
        Intent intent = getIntent();
        // Missing extras default to 0, which matches no branch below and leaves the content
        // container empty; msg may be null.
        int type = intent.getIntExtra("type",0);
        int businessStatus = intent.getIntExtra("businessStatus",0);
        String msg = intent.getStringExtra("msg");


        Bundle bundle = new Bundle();
        bundle.putString("msg",msg);
        bundle.putInt("type",type);
        bundle.putInt("businessStatus",businessStatus);
        // The fragment fields are still null in a new instance, so each branch creates its
        // fragment. replace swaps out whatever sits in the content container, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if(type == 20){
            if (realNameFragment == null){
                realNameFragment =  new FYRealNameFragment();
            }
            realNameFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), realNameFragment).commitAllowingStateLoss();
        }else if(type == 40){
            if (certificationFragment == null){
                certificationFragment =  new FYRealNameCertificationFragment();
            }
            certificationFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), certificationFragment).commitAllowingStateLoss();
        }else if(type == 70) {
            if(guardianRealNameFragment == null){
                guardianRealNameFragment =  new FYGuardianRealNameFragment();
            }
            guardianRealNameFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), guardianRealNameFragment).commitAllowingStateLoss();
        } else if (type == 30) {
            if(guardianRealNameFragment == null){
                guardianRealNameFragment =  new FYGuardianRealNameFragment();
            }
            guardianRealNameFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), guardianRealNameFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 解决异形屏开窗问题
     */
    private void setupScreenLayout() {
        // layoutInDisplayCutoutMode exists from API 28, hence the version check; the changed
        // params take effect only once they are set back on the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(lp,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(lp);
        }
    }

    /**
     * 设置软键盘弹出模式
     */
    private void setupSoftInputMode() {
        // ADJUST_PAN moves the window content so the focused field stays visible, instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public int getLayoutId() {
        // Read by BaseActivity.onCreate through setContentView, so this must resolve to an
        // existing layout resource.
        return FYResUtils.getLayoutId("fyan_activity_realname");
    }

    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);
    }

    @Override
    public void managerPage(Bundle mSavedInstanceState) {
        super.managerPage(mSavedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates to BaseActivity, so the back key stays consumed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both onPostCreate and onResume schedule a hide. If onResume follows within 100 ms,
        // delayedHide cancels the first pending post.
        performDelayedHide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        performDelayedHide();
    }

    /**
     * Schedules a call to hide() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private void delayedHide(int delayMillis) {
        // A delay of exactly 300 schedules nothing; performDelayedHide passes 100, so the else
        // branch is the one taken here.
        if (delayMillis == UI_ANIMATION_DELAY) {

        } else {
            mHideHandler.removeCallbacks(mHideRunnable);
            mHideHandler.postDelayed(mHideRunnable, delayMillis);
        }
    }
    private void performDelayedHide() {
        // Timing: 100 ms here plus 300 ms in hide gives about 400 ms from onPostCreate or onResume
        // until the flags are set.
        delayedHide(100);
    }
    /**
     * Instance initializers run before onCreate even though this field is declared below its first
     * use, so it is never null when posted.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Posts without removing earlier part-two runnables, so each hide adds one more flag update.
     */
    private void hide() {
        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // 沉浸式全屏，隐藏状态栏和导航栏
            if (mContentView != null) {
                // IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and then hide again
                // without this code rerunning; the LAYOUT_ flags keep content laid out as if the
                // bars were absent.
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    };
}
