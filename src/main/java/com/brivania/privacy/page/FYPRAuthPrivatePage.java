/*
 * Shows the first privacy-consent dialog. It builds two paragraphs of protocol links from the
 * configured protocol titles. Tapping agree stores consent with the service version, then either
 * reports status 1 through FYPRAuthCallBackListenerHodler or opens FYPRAuthorityPage when
 * permission info exists. Tapping refuse opens FYPRComFigPage. Either click dismisses this dialog.
 * onCreateView reads the orientation into a field and onStart sizes the window from it, so onStart
 * depends on onCreateView having run first.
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
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.bean.FYPRInitServiceInfo;
import com.brivania.privacy.bean.FYPRPermissionInfo;
import com.brivania.privacy.bean.FYPRResponse;
import com.brivania.privacy.listener.FYPRAuthCallBackListenerHodler;

import privacy.common.PrivacyWebUtils;

import net.NetworkRequester;

import listener.BackKeyListener;

import config.ServerUrlConfig;

import java.util.ArrayList;

public class FYPRAuthPrivatePage extends DialogFragment implements View.OnClickListener {

    public TextView titleView, contentView, contentTwoView;
    public Button cancelButton, sureButton;
    /**
     * Both follow-up dialogs are created once and kept in these fields. Later clicks reuse the
     * same instance, so the isAdded checks can stop a second show.
     */
    public FYPRComFigPage comFigPage;
    public FYPRAuthorityPage authorityPage;
    /**
     * Holds the configured orientation, and the value "1" selects the portrait layout and size. It
     * stays null until onCreateView runs.
     */
    public String orientation;

    /**
     * 同意与拒绝按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // Button ids are looked up by name at runtime through FYResUtils. They only match if the
        // inflated layout declares views with those names.
        int id = view.getId();
        if (id == FYResUtils.getId("zoom_sure")) {
            //同意按钮点击
            String version = FYPRInitServiceInfo.getInstance().getVersion();
            // Consent is saved before any follow-up dialog is shown, so it stays stored even if
            // showing the permission page fails below.
            AuthStateManager.getInstance().saveAuthState(true, version);

            ArrayList<FYPRPermissionInfo> mPermissionInfos = FYPRInitInfo.getInstance().getPermissionInfos();
            // With no permission info there is nothing to explain, so the caller gets the success
            // result straight away.
            if (mPermissionInfos == null || mPermissionInfos.size() <= 0) {
                FYPRResponse resultInfo = new FYPRResponse();
                resultInfo.setStatus(1);
                resultInfo.setMessage("用户已同意授权");
                FYPRAuthCallBackListenerHodler.getInstence().setCallBack(resultInfo);
            } else {
                if (authorityPage == null)
                    authorityPage = new FYPRAuthorityPage();
                try {
                    // The isAdded guard keeps a repeated tap from adding the same fragment twice.
                    if (!authorityPage.isAdded()) {
                        authorityPage.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                    }
                } catch (IllegalStateException throwable) {
                    FYLog.d(throwable.toString());
                    FYPRResponse resultInfo = new FYPRResponse();
                    resultInfo.setStatus(1);
                    resultInfo.setMessage("用户已同意授权");
                    FYPRAuthCallBackListenerHodler.getInstence().setCallBack(resultInfo);
                }
            }
        } else if (id == FYResUtils.getId("zoom_cancel")) {
            //拒绝按钮点击
            if (comFigPage == null)
                comFigPage = new FYPRComFigPage();
            // The refusal branch sends no callback itself. It only shows comFigPage, and a failed
            // show is just logged.
            try {
                if (!comFigPage.isAdded()) {
                    comFigPage.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                }
            } catch (IllegalStateException e) {
                FYLog.d(e.toString());
            }
        }
        // This runs after every click, even for an id matching neither button. The state-loss
        // variant does not throw when the host's state is already saved.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 点击空白处不能取消对话框
        dialog.setCanceledOnTouchOutside(false);
        // 监听返回键处理
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back-key DOWN event is consumed, which keeps the dialog from being
                // cancelled, so a button press is the only way out. Other keys and actions return
                // false and keep their normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The landscape layout is the default, and orientation "1" swaps in the portrait one.
        int layoutId = FYResUtils.getLayoutId("fypr_user_argree");
        orientation = FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
        if ("1".equals(orientation))
            layoutId = FYResUtils.getLayoutId("fypr_portrait_user_agree");

        View mContainer = inflater.inflate(layoutId, container, false);
        titleView = mContainer.findViewById(FYResUtils.getId("tv_title"));
        contentView = mContainer.findViewById(FYResUtils.getId("tv_content"));
        contentTwoView = mContainer.findViewById(FYResUtils.getId("tv_content2"));
        sureButton = mContainer.findViewById(FYResUtils.getId("zoom_sure"));
        sureButton.setOnClickListener(this);
        cancelButton = mContainer.findViewById(FYResUtils.getId("zoom_cancel"));
        cancelButton.setOnClickListener(this);
        titleView.getPaint().setFakeBoldText(true);
        cancelButton.setOnKeyListener(new BackKeyListener(this));

        ArrayList<String> mTitles = FYPRInitInfo.getInstance().getProtocolTitles();
        String links = "";
        if (mTitles != null && mTitles.size() > 0) {
            for (int i = 0; i < mTitles.size(); i++) {
                String title = mTitles.get(i);
                // The query is built from the title's 1-based position: the first title uses
                // buildQuery("1"), the second uses buildQuery("2").
                String url = ServerUrlConfig.getInstance().getProtocolUrl() + "?"
                        + NetworkRequester.getInstance().buildQuery(String.valueOf(i + 1));
                // Each entry ends with " 、". Two titles give "<a …> 《A》 </a> 、<a …> 《B》 </a> 、".
                links += "<a href='" + url + "'>" + " 《" + title + "》 " + "</a>" + " 、";
            }
        }
        // 去掉末尾多余的顿号
        if (links.length() > 2) {
            // Only the final "、" is removed, and the space before it stays. When there are no
            // titles, links is empty and is left unchanged.
            links = links.substring(0, links.length() - 1);
        }

        String text = "在您使用我们的产品和服务前，请您务必审慎阅读、充分理解 "
                + links +
                " ， 以帮助您了解我们在收集、使用、存储和共享您个人信息的情况以及您享有的相关权利。";
        // The prefix before links is 28 characters long, including its trailing space, so the
        // range starts where links begins. Its end adds the raw length of links, HTML markup
        // included.
        PrivacyWebUtils.setHtmlTextWithLinks(FYAPP.getInstance().getApplication(), text, contentView, 28, 28 + links.length());
        String text2 = "如果您同意 "
                + links
                + "，请点击“同意”开始使用我们的产品和服务。";
        // 6 is the length of "如果您同意 " with its space, like the 28 above.
        PrivacyWebUtils.setHtmlTextWithLinks(FYAPP.getInstance().getApplication(), text2, contentTwoView, 6, 6 + links.length());
        return mContainer;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = FYAPP.getInstance().getTopActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fixed sizes are used: portrait is 335×386 dp and landscape is 475×275 dp, each converted
        // to pixels against the current top activity.
        lp.gravity = Gravity.CENTER;
        // 竖版游戏
        if ("1".equals(orientation)) {
            lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 335);
            lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 386);
        } else {
            lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 475);
            lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 275);
        }
        // The changed attributes only take effect once they are written back to the window.
        dialogWindow.setAttributes(lp);
    }

}
