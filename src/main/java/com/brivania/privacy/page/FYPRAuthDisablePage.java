/*
 * A dialog fragment that asks the user either to return to the game or to end privacy
 * authorization. Outside touches and the back key do not close it. onCreateView chooses a portrait
 * or landscape layout from the game orientation and fills two text views with links built from the
 * protocol titles. onStart then uses the orientation stored there to size the window. Ending
 * authorization saves a false auth state with the current version and reports event 80005; both
 * buttons dismiss the dialog.
 */
package com.brivania.privacy.page;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import auth.AuthStateManager;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.bean.FYPRInitServiceInfo;

import privacy.common.PrivacyWebUtils;
import config.ServerUrlConfig;
import listener.BackKeyListener;
import net.NetworkRequester;

import java.util.ArrayList;

public class FYPRAuthDisablePage extends DialogFragment implements View.OnClickListener {
    public TextView titleView, contentView, secondContentView;
    public Button sureButton, cancelButton;

    /**
     * 关闭弹窗
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("zoom_sure")) {
            // Return-to-game changes no stored state and only falls through to dismiss.
            FYPRInitServiceInfo.getInstance().getVersion();
        } else if (id == FYResUtils.getId("zoom_cancel")) {
            String version = FYPRInitServiceInfo.getInstance().getVersion();
            AuthStateManager.getInstance().saveAuthState(false,version);
            PrivacyWebUtils.createLogBuilder().eventId("80005").desc("终止授权-需重新授权").report();
        } else {
            // Clicks from any other view leave the dialog open.
            return;
        }
        // This form of dismiss does not throw if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);// 设置非点击外部无法关闭的对话框
        // 设置屏蔽返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        return dialog;
    }

    public String orientation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        int resid = FYResUtils.getLayoutId("fypr_auth_user_argree");
        // Kept in a field because onStart sizes the window from it; "1" selects the portrait
        // layout here and the portrait size there.
        orientation = FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
        if ("1".equals(orientation)) {
            resid = FYResUtils.getLayoutId("fypr_portrait_auth_user_agree");
        }
        View view = inflater.inflate(resid, container, false);
        titleView = view.findViewById(FYResUtils.getId("tv_title"));
        contentView = view.findViewById(FYResUtils.getId("tv_content"));
        secondContentView = view.findViewById(FYResUtils.getId("tv_content2"));
        sureButton = view.findViewById(FYResUtils.getId("zoom_sure"));
        sureButton.setOnClickListener(this);
        cancelButton = view.findViewById(FYResUtils.getId("zoom_cancel"));
        cancelButton.setOnClickListener(this);
        cancelButton.setOnKeyListener(new BackKeyListener(this));
        titleView.getPaint().setFakeBoldText(true);
        StringBuilder protocolAddBuilder = new StringBuilder();
        ArrayList<String> protocolTitles = FYPRInitInfo.getInstance().getProtocolTitles();
        if (protocolTitles != null && protocolTitles.size() > 0) {
            for (int i = 0; i < protocolTitles.size(); i++) {
                String protocolTitle = protocolTitles.get(i);
                // Each link carries its 1-based position in the title list, encoded, as the query
                // string. For example, the second title gets "?" plus buildQuery("2").
                String address = ServerUrlConfig.getInstance().getProtocolUrl() + "?"
                        + NetworkRequester.getInstance().buildQuery(String.valueOf(i+1));
                // Each title becomes an anchor followed by the "、" separator, including the last
                // one.
                protocolAddBuilder.append("<a href='" + address + "'> 《" + protocolTitle + "》 </a>、");
            }
        }
        String authText = protocolAddBuilder.toString();
        // This drops the trailing separator. For example, one title gives "<a href='…'> 《A》
        // </a>、", which loses its final "、". With no titles the text is empty and is left as is.
        if (authText.length() > 2) {
            authText = authText.substring(0, authText.length() -1);
        }
        String text = "您需要同意 " + authText + "后才能正常游戏。如您终止授权，我们将在下次游戏启动时生效。" ;
        // "您需要同意 " is 6 characters, so the link span runs from index 6 to the end of authText. The
        // offsets count characters in the raw string, HTML markup included, so changing the prefix
        // means changing the 6.
        int linkEnd = 6+authText.length();
        contentView.setText(text);
        PrivacyWebUtils.setHtmlTextWithLinks(FYAPP.getInstance().getApplication(), text, contentView, 6, linkEnd);
        text = "您可通过阅读完整的"+authText+"来了解详情。";
        // "您可通过阅读完整的" is 9 characters, so the span starts at 9 and ends after authText.
        linkEnd = 9+authText.length();
        PrivacyWebUtils.setHtmlTextWithLinks(FYAPP.getInstance().getApplication(), text, secondContentView, 9, linkEnd);
        cancelButton.setText("终止授权");
        sureButton.setText("返回游戏");
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent background lets the layout's own drawable define the dialog's visible
        // shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = FYAPP.getInstance().getTopActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Sizes are fixed in dp and converted with the top activity: 335×334 in portrait and
        // 475×274 in landscape.
        if ("1".equals(orientation)) {
            layoutParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 335);
            layoutParams.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 334);
        } else {
            layoutParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 475);
            layoutParams.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 274);
        }
        window.setAttributes(layoutParams);
    }
}
