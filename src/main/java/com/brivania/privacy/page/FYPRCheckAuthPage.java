/*
 * Lets the user review the agreements later. It lists one entry of type "1" with a URL for each
 * configured protocol title, then always a final withdrawal entry of type "2" with an empty URL.
 * With no configured titles, three fixed entries are used, with URLs built from the protocol URL,
 * the app id and "-N.html". Item taps go to CheckAuthItemClickListener, which is given this
 * fragment. The cancel button dismisses the dialog, and the back key is swallowed.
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

import app.privacy.TitleInfoAdapter;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.bean.FYPRTitleInfo;
import com.brivania.privacy.listview.XListView;

import net.NetworkRequester;

import listener.CheckAuthItemClickListener;

import config.ServerUrlConfig;

import java.util.ArrayList;
import java.util.List;

public class FYPRCheckAuthPage extends DialogFragment implements View.OnClickListener {

    public Button cancelButton;
    public XListView listView;
    public TitleInfoAdapter adapter;
    public String orientation;
    public TextView titleView;
    public List<FYPRTitleInfo> titleInfos;
    public FYPRAuthDisablePage authDisablePage;

    /**
     * This list is the one the adapter displays. It is cleared and refilled from titleInfos on
     * each onCreateView.
     */
    public ArrayList<FYPRTitleInfo> adapterItems = new ArrayList<>();

    /**
     * 取消按钮点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel only closes the dialog and sends no callback.
        if (id == FYResUtils.getId("zoom_cancel")) {
            //取消按钮点击
            this.dismissAllowingStateLoss();
        }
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

        int layoutId = FYResUtils.getLayoutId("fypr_usercheck");
        orientation = FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
        if ("1".equals(orientation))
            layoutId = FYResUtils.getLayoutId("fypr_portrait_usercheck");
        View mContainer = inflater.inflate(layoutId, container, false);
        listView = mContainer.findViewById(FYResUtils.getId("fyprlist"));
        cancelButton = mContainer.findViewById(FYResUtils.getId("zoom_cancel"));
        cancelButton.setOnClickListener(this);
        titleView = mContainer.findViewById(FYResUtils.getId("tv_title"));
        titleView.getPaint().setFakeBoldText(true);
        // The existing list is reused and cleared, so a recreated view does not repeat entries.
        if (titleInfos == null) {
            titleInfos = new ArrayList<>();
        } else {
            titleInfos.clear();
        }
        ArrayList<String> mTitles = FYPRInitInfo.getInstance().getProtocolTitles();
        ArrayList<FYPRTitleInfo> items = new ArrayList<>();
        if (mTitles != null && mTitles.size() > 0) {
            for (int i = 0; i < mTitles.size(); i++) {
                String title = mTitles.get(i);
                // These URLs use the same 1-based query as the links in FYPRAuthPrivatePage, so
                // each title opens the same address in both dialogs.
                String url = ServerUrlConfig.getInstance().getProtocolUrl() + "?"
                        + NetworkRequester.getInstance().buildQuery(String.valueOf(i + 1));
                FYPRTitleInfo document = new FYPRTitleInfo();
                document.setTitle(title);
                document.setUrl(url);
                document.setType("1");//文件URL
                items.add(document);
            }
            // The withdrawal entry always goes last, after the documents, and has no URL.
            FYPRTitleInfo withdraw = new FYPRTitleInfo();
            withdraw.setTitle("取消服务条款及隐私政策授权");
            withdraw.setUrl("");
            withdraw.setType("2"); //取消授权项
            items.add(withdraw);
        } else {
            FYPRTitleInfo licenseAgreement = new FYPRTitleInfo();
            licenseAgreement.setTitle("蓝海互动游戏许可用户协议");
            licenseAgreement.setType("1");
            // The fallback URLs take a different form, with no query string: an app id "A" gives
            // the protocol URL followed by "A-1.html", then "A-2.html" and "A-3.html".
            licenseAgreement.setUrl(ServerUrlConfig.getInstance().getProtocolUrl() + FYPRInitInfo.getInstance().getAppId() + "-" + String.valueOf(1) + ".html");
            FYPRTitleInfo privacyTerms = new FYPRTitleInfo();
            privacyTerms.setTitle("蓝海互动隐私条款");
            privacyTerms.setType("1");
            privacyTerms.setUrl(ServerUrlConfig.getInstance().getProtocolUrl() + FYPRInitInfo.getInstance().getAppId() + "-" + String.valueOf(2) + ".html");
            FYPRTitleInfo childrenRules = new FYPRTitleInfo();
            childrenRules.setTitle("儿童个人信息保护规则");
            childrenRules.setType("1");
            childrenRules.setUrl(ServerUrlConfig.getInstance().getProtocolUrl() + FYPRInitInfo.getInstance().getAppId() + "-" + String.valueOf(3) + ".html");
            FYPRTitleInfo withdraw = new FYPRTitleInfo();
            withdraw.setTitle("取消服务条款及隐私政策授权");
            withdraw.setType("2");
            withdraw.setUrl("");
            items.add(licenseAgreement);
            items.add(privacyTerms);
            items.add(childrenRules);
            items.add(withdraw);
        }
        // titleInfos and adapterItems end up with the same entries in the same order.
        titleInfos.addAll(items);
        adapterItems.clear();
        adapterItems.addAll(titleInfos);
        adapter = new TitleInfoAdapter(FYResUtils.getLayoutId("fypr_listview_item"), adapterItems);
        listView.setAdapter(adapter);
        // The listener gets this fragment, so it can reach this dialog's fields when an entry is
        // tapped.
        listView.setOnItemClickListener(new CheckAuthItemClickListener(this));

        return mContainer;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics dm = new DisplayMetrics();
        // Unlike the other two pages, this size comes from the screen metrics, so a top activity
        // must exist when onStart runs.
        Activity activity = FYAPP.getInstance().getTopActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 竖版游戏
        if ("1".equals(orientation)) {
            // Both portrait sides come from the screen width. On a 1080-pixel-wide screen this
            // gives 1080×90/100 = 972 wide and 1080×85/100 = 918 high.
            lp.width = dm.widthPixels * 90 / 100;
            lp.height = dm.widthPixels * 85 / 100;
        } else {
            lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 475);
            // Landscape uses 475 dp for the width and 78% of the screen height. A 1080-pixel-high
            // screen gives 84240/100 = 842 after integer division, because the multiply happens
            // first.
            lp.height = dm.heightPixels * 78 / 100;
        }
        dialogWindow.setAttributes(lp);
    }

}
