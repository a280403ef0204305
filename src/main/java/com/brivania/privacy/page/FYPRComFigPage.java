/*
 * Shows a modal second-confirmation dialog for the user and privacy agreements, with one button to
 * agree and one to decline. onCreateView picks a portrait or landscape layout, binds the views and
 * builds a sentence of linked protocol titles; onStart later sizes the window using the
 * orientation that onCreateView stored. onClick saves the choice through AuthStateManager together
 * with the service version and reports status 1 (agreed) or 2 (declined) through the callback
 * holder. On agreement it may open FYPRAuthorityPage instead of reporting directly.
 */
package com.brivania.privacy.page;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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

import listener.BackKeyListener;

import java.util.ArrayList;

/**
 * 二次确认同意接权协议
 */
public class FYPRComFigPage extends DialogFragment implements View.OnClickListener {

    /**
     * These view fields stay null until onCreateView binds them from the inflated layout.
     */
    public TextView title;
    public TextView content;
    public TextView protocolText;
    public Button cancelButton;
    public Button sureButton;
    public ImageView warnIcon;
    /**
     * Set in onCreateView and read again in onStart, where "1" selects the portrait size.
     */
    public String orientation;
    /**
     * Created once and kept, so the isAdded check below can stop the same page from being shown
     * twice.
     */
    public FYPRAuthorityPage authorityPage;


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == FYResUtils.getId("zoom_sure")){
            // The dialog is closed before the next step, and dismissAllowingStateLoss does not
            // throw when the activity state is already saved.
            dismissAllowingStateLoss();

            final String localVersion = FYPRInitServiceInfo.getInstance().getVersion();
            AuthStateManager.getInstance().saveAuthState(true,localVersion);
            final ArrayList<FYPRPermissionInfo> mPermissionInfos = FYPRInitInfo.getInstance().getPermissionInfos();
            // When a permission list exists and the authority page shows, no response is sent from
            // here. Status 1 is sent here only when the list is null or empty, or when showing the
            // page throws.
            if(mPermissionInfos != null && mPermissionInfos.size() > 0){
                if (authorityPage == null){
                    authorityPage = new FYPRAuthorityPage();
                }
                try {

                    if (!authorityPage.isAdded()){
                        authorityPage.show(FYAPP.getInstance().getTopActivity().getFragmentManager(),"");
                    }
                }catch (IllegalStateException e){
                    // Showing a fragment can throw IllegalStateException, for example after the
                    // activity saved its state; agreement is then reported directly so the caller
                    // still gets an answer.
                    FYLog.d(e.toString());
                    FYPRResponse fyPrResponse = new FYPRResponse();
                    fyPrResponse.setStatus(1);
                    fyPrResponse.setMessage("用户已同意授权");
                    FYPRAuthCallBackListenerHodler.getInstence().setCallBack(fyPrResponse);
                }
            }else{
                FYPRResponse fyPrResponse = new FYPRResponse();
                fyPrResponse.setStatus(1);
                fyPrResponse.setMessage("用户已同意授权");
                FYPRAuthCallBackListenerHodler.getInstence().setCallBack(fyPrResponse);
            }
        }else if(viewId == FYResUtils.getId("zoom_cancel")){
            // Declining saves false with the same version, sends status 2 and only then closes the
            // dialog.
            final String localVersion = FYPRInitServiceInfo.getInstance().getVersion();
            AuthStateManager.getInstance().saveAuthState(false,localVersion);
            FYPRResponse fyPrResponse = new FYPRResponse();
            fyPrResponse.setStatus(2);
            fyPrResponse.setMessage("用户不同意授权");
            FYPRAuthCallBackListenerHodler.getInstence().setCallBack(fyPrResponse);
            dismissAllowingStateLoss();
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Together with the key listener below, this leaves the two buttons as the only way to
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Swallow the back key so the dialog cannot be dismissed without a choice
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;

                }
                // Other keys, and the back key's ACTION_UP, fall through to the default handling.
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = FYResUtils.getLayoutId("fypr_usertwo_argree");
        orientation = FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
        // Any value other than "1" keeps the default layout.
        if("1".equals(orientation)){
            layoutId = FYResUtils.getLayoutId("fypr_portrait_usertwo_agree");
        }
        final View view = inflater.inflate(layoutId, container, false);

        title = view.findViewById(FYResUtils.getId("tv_title"));
        content = view.findViewById(FYResUtils.getId("tv_content"));
        protocolText = view.findViewById(FYResUtils.getId("tv_content2"));
        sureButton = view.findViewById(FYResUtils.getId("zoom_sure"));
        warnIcon = view.findViewById(FYResUtils.getId("fypr_iconwarn"));

        sureButton.setOnClickListener(this);

        cancelButton = view.findViewById(FYResUtils.getId("zoom_cancel"));
        cancelButton.setOnClickListener(this);
        cancelButton.setOnKeyListener(new BackKeyListener(this));

        final ArrayList<String> protocolTitles = FYPRInitInfo.getInstance().getProtocolTitles();
        String contentSpannableStr = "";
        if(protocolTitles != null && protocolTitles.size() > 0){
            for (int i = 0; i < protocolTitles.size(); i++) {
                String title = protocolTitles.get(i);
                // The query is built from the 1-based position of the title, so the first title
                // passes "1" and the second "2".
                String url = config.ServerUrlConfig.getInstance().getProtocolUrl()+ "?"+net.NetworkRequester.getInstance().buildQuery(String.valueOf(i+1));
                // Each title becomes an anchor around 《title》 followed by the separator "、"; two
                // titles give "<a href='u1'>  《A》  </a>、<a href='u2'>  《B》  </a>、".
                contentSpannableStr = contentSpannableStr+"<a href='"+url+"'> " +" 《"+ title+"》 " +" </a>、";
            }
        }


        // Drop the trailing separator
        if(contentSpannableStr.length() > 2){
            // Removes only the final "、"; when there are no titles the string is empty and is left
            // as it is.
            contentSpannableStr = contentSpannableStr.substring(0,contentSpannableStr.length()-1);
        }

        final int contentSpannableStrLength = contentSpannableStr.length();
        content.setText("您需要同意用户协议和隐私政策后才能正常游戏。如您不同意，很遗憾我们将无法为您提供服务。");
        final String readingGame = "您可通过阅读完整的"+contentSpannableStr+"来了解详情。";
        // 9 is the length of the lead-in "您可通过阅读完整的", so the range from start to end covers
        // exactly the inserted link markup inside readingGame.
        final int readingGameStart = 1+8;
        final int readingGameEnd = readingGameStart + contentSpannableStrLength;
        PrivacyWebUtils.setHtmlTextWithLinks(FYAPP.getInstance().getApplication(),readingGame,protocolText,readingGameStart,readingGameEnd);

        cancelButton.setText("不同意并退出");
        sureButton.setText("同意并继续");

        title.setText("隐私授权二次确认");
        // Fake bold is drawn by the paint, so no separate bold font is needed.
        title.getPaint().setFakeBoldText(true);
        content.getPaint().setFakeBoldText(true);
        warnIcon.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        // A transparent window background lets only the inflated layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen size is read from the top activity's display, not from this dialog.
        final Display defaultDisplay = FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(displayMetrics);


        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        if("1".equals(orientation)){
            // Both values come from the screen width: on a 1080 px wide screen the dialog is 972
            // px wide and 864 px high.
            layoutParams.width = displayMetrics.widthPixels * 90 / 100;
            layoutParams.height =  displayMetrics.widthPixels * 80 / 100;

        }else{
            // In landscape a fixed 475 by 264 dp is converted to pixels for the top activity's
            // density.
            layoutParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 475);

            layoutParams.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 264);
        }
        // Changes to the attributes object take effect only once it is passed back to the window.
        window.setAttributes(layoutParams);
    }
}
