/*
 * Shows a full-screen debugger screen with no title bar, oriented from the game config, and puts
 * an FYDebuggerInfoFragment into the layout's "content" container. The back key is swallowed, so
 * it does not close the screen.
 */
package com.brivania.debuger.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.fragment.FYDebuggerInfoFragment;

public class FYDebuggerInfoActivity extends Activity {

	private FYDebuggerInfoFragment debuggerInfoFragment;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// On API 26 exactly, the orientation follows the activity behind. On other versions,
		// FY_GAME_ORIENTATION "0" gives sensor landscape, and any other value, null included,
		// gives sensor portrait.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation("0".equals(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		}
		setContentView(FYResUtils.getLayoutId("fy_debuger_log_activity_info_layout"));
		//創建Fragment
		if (debuggerInfoFragment == null) {
			// The fragment is created once per activity instance. commitAllowingStateLoss lets the
			// replace go through even after state has been saved.
			debuggerInfoFragment = new FYDebuggerInfoFragment();
		}
		//替換Fragment
		getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), debuggerInfoFragment).commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes back presses, so the default handling never finishes the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
