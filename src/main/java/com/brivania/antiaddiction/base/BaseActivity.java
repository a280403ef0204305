/*
 * Base screen that inflates the layout a subclass names, fixes the screen orientation, then calls
 * initView with the window's root view and initData, in that order. It also swallows the hardware
 * back key. On each touch down outside a focused EditText, it hides the soft keyboard before
 * passing the touch on. The IPage hooks are empty here, so subclasses override only the ones they
 * need.
 */
package com.brivania.antiaddiction.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.brivania.antiaddiction.api.IPage;
import com.brivania.core.manager.FYCoreConfigManager;

public class BaseActivity  extends Activity implements IPage {
    /**
     * 根布局
     */
    private View mRootView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run first so that the decor view read next already holds the
        // inflated layout; getLayoutId returns 0 here, so a usable layout comes from a subclass
        // override.
        setContentView(getLayoutId());
        mRootView = getWindow().getDecorView().getRootView();

        //设置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            //Android 8.0 跟随下层 Activity 的方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            String orientation = FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
            // Only the exact string "1" selects portrait; any other value, null included, falls to
            // sensor landscape, because equals on the literal never throws.
            if("1".equals(orientation)){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        initView(mRootView);
        initData();
    }

    /**
     * 重写此方法,屏蔽物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //屏蔽物理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back press as handled, so super never receives it and the
            // back key does not close the screen.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only touch-down checks the keyboard; moves and ups skip the check and go straight to the
        // window.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)){
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断焦点是否在输入框上且点击位置在该输入框之外
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds are taken in window coordinates to compare with the event's x and y. Example:
            // an EditText at (100, 200) sized 300 by 80 gives right 400 and bottom 280. A touch at
            // (150, 250) is inside and returns false, while one at (100, 250) on the edge counts
            // as outside because the checks are strict.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // Nothing focused, or focus on a view that is not an EditText, never hides the keyboard.
        return false;
    }


    /**
     * 设置布局资源文件
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void managerPage(Bundle mSavedInstanceState) {

    }



    @Override
    public void initView(View mRootView) {

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

}
