/*
 * Shows the current user's account center: a masked user ID, plus buttons to copy the full ID,
 * switch account, go back and, when configured, request account cancellation. Layout and
 * orientation follow the configured game orientation, views are looked up by resource name, and a
 * single click handler dispatches on view id. Switching notifies the FYCombine listener of a
 * logout before closing, while cancellation is passed to FYCombine's extension call and leaves the
 * screen open. The system bars are hidden after creation and on each resume through a two-stage
 * delayed handler.
 */
package com.brivania.combine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.antiaddiction.businiss.DisplayCutoutUtil;
import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

public class FYCombineUseCenterActivity extends Activity implements View.OnClickListener{
    public static final int DEFAULT_VALUE = 0;

    private final Handler hideHandler = new Handler();
    /**
     * Second hide stage; it relies on rootView, which onCreate assigns before onPostCreate
     * schedules the first hide.
     */
    private final Runnable hidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };
    /**
     * 注销按钮
     */
    private RelativeLayout deleteButtonLayout;
    /**
     * 用户id
     */
    private TextView userIdText;
    /**
     * 复制id
     */
    private RelativeLayout copyButtonLayout;
    /**
     * 切换账号
     */
    private RelativeLayout switchButtonLayout;

    private RelativeLayout backRelayout;
    private ImageView backImageView;

    /**
     * 竖屏 横版根布局
     */
    private View rootView;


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

        // The portrait layout is the default; "0" switches both the orientation lock to sensor
        // landscape and the layout to its landscape variant.
        int layoutId =   this.getResources().getIdentifier("fy_comine_user_portrait", "layout", getPackageName());
        String orientation = FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
        if ("0".equals(orientation)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutId =  this.getResources().getIdentifier("fy_comine_user_land", "layout", getPackageName());
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(layoutId);
        String deregister = FYCombineConfigManager.getInstance().getCombineExtra("deregisterSwitch");


        deleteButtonLayout = findViewById(FYResUtils.getId("fy_comine_user_delete_btn"));
        userIdText = findViewById(FYResUtils.getId("fycombineusercenterText"));
        copyButtonLayout = findViewById(FYResUtils.getId("fy_comine_user_copy_btn"));
        switchButtonLayout = findViewById(FYResUtils.getId("fy_comine_user_swtich_btn"));
        backRelayout = findViewById(FYResUtils.getId("iv_back_relayout"));
        backImageView = findViewById(FYResUtils.getId("iv_back"));
        rootView = findViewById(FYResUtils.getId("fy_comine_user_layout"));

        // Only the exact string "1" shows the cancel button; any other value, including null,
        // hides it with GONE so it takes up no space.
        if("1".equals(deregister)){
            deleteButtonLayout.setVisibility(View.VISIBLE);
        }else{
            deleteButtonLayout.setVisibility(View.GONE);
        }

        copyButtonLayout.setOnClickListener(this);
        switchButtonLayout.setOnClickListener(this);
        backRelayout.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        deleteButtonLayout.setOnClickListener(this);

        // The ID shown on screen is masked, while the copy button still copies the unmasked ID.
        displayMaskedUserId();
    }



    /**
     * 显示马赛克id
     */
    private void displayMaskedUserId() {
        String userIdTemp = FYCombineUser.getInstance().getUserId();
        // IDs that are empty or one character long are replaced, so the substring calls below
        // always have at least two characters; in that case the mask becomes "******".
        if(FYStringUtils.isEmpty(userIdTemp) || userIdTemp.length() <2){
            userIdTemp = "****";
        }
        // Keeps the first and last characters with four asterisks between them, whatever the
        // length: "12345678" becomes "1****8" and "ab" becomes "a****b".
        String userIdMask = userIdTemp.substring(0,1)+"****"+userIdTemp.substring(userIdTemp.length() - 1);
        FYLog.d("userIdTemp"+userIdTemp.substring(1));
        userIdText.setText(userIdMask);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delayedHide(100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the bars again on return, since they can be showing after the activity comes back
        // to the foreground.
        delayedHide(100);
    }

    private void hidePart2() {
        hideHandler.postDelayed(hidePart2Runnable, 300L);
    }

    private void delayedHide(int delayMillis) {
        // Cancels the pending first stage so repeated calls collapse into one countdown; the bars
        // go away about 400 ms after the last call.
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, delayMillis);
    }

    /**
     * 按钮回调
     */
    @Override
    public void onClick(View button) {
        if(button.getId() == FYResUtils.getId("fy_comine_user_copy_btn")){
            // The clipboard comes from the application obtained through FYAPP and receives the
            // full user ID as plain text; a localized toast then confirms the copy.
            ClipboardManager cm = (ClipboardManager) FYAPP.getInstance().getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", FYCombineUser.getInstance().getUserId());
            cm.setPrimaryClip(clipData);
            FYBaseToast.show(FYResUtils.getStringRes("fyCombineUserCentrCopyText"));

        }else if (button.getId() == FYResUtils.getId("fy_comine_user_swtich_btn")){
            // The listener may be null, so the logout callback with status 0 is sent only when one
            // is registered; the activity finishes in either case.
            FYCombine.FYCombineCallback listener = FYCombine.getInstance().getListener();
            if (null != listener) {
                FYCombineResponse response = new FYCombineResponse();
                response.setStatus(0);
                listener.logoutCallback(response);
            }
            finish();
        }else if(button.getId() == FYResUtils.getId("iv_back") || button.getId() == FYResUtils.getId("iv_back_relayout")){
            finish();
        }else if(button.getId() == FYResUtils.getId("fy_comine_user_delete_btn")){
            // The cancellation request is sent with an empty parameter map, and the activity is
            // not finished here.
            HashMap<String,Object> params = new HashMap<>();
            FYCombine.getInstance().doExtend("accountCancelation", params);
        }
    }
}
