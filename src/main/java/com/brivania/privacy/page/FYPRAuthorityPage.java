/*
 * Explains system permissions after the user has agreed. It builds one header row, plus one row
 * per permission info (its description and an image name "fypr_" plus its type), and shows them in
 * a one-column grid through ActionSheetAdapter. Its single button reports status 1, "user agreed",
 * through FYPRAuthCallBackListenerHodler and closes the dialog. Page buttons are recognised but do
 * nothing. Back presses and outside touches do not close it, and onStart sizes the window by the
 * orientation read in onCreateView.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.privacy.ActionSheetAdapter;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.privacy.bean.FYPRActionModel;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.bean.FYPRPermissionInfo;
import com.brivania.privacy.bean.FYPRResponse;
import com.brivania.privacy.listener.FYPRAuthCallBackListenerHodler;
import com.brivania.privacy.listview.AllShowGridView;

import java.util.ArrayList;
import java.util.List;

public class FYPRAuthorityPage extends DialogFragment implements View.OnClickListener {

    public TextView titleView;
    public Button cancelButton;
    public AllShowGridView actionGrid;
    /**
     * This is the list handed to the adapter. It gets the header and the rows only when at least
     * one permission info exists, and otherwise stays empty.
     */
    public List<FYPRActionModel> actionModels;
    public String orientation;


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Closing this page sends the same status-1 result that FYPRAuthPrivatePage sends when
        // there are no permissions, so the caller sees one outcome on both paths.
        if (id == FYResUtils.getId("zoom_cancel")) {
            //取消按钮点击，回调已同意授权
            FYPRResponse resultInfo = new FYPRResponse();
            resultInfo.setStatus(1);
            resultInfo.setMessage("用户已同意授权");
            FYPRAuthCallBackListenerHodler.getInstence().setCallBack(resultInfo);
            // The dialog only closes here. A click on a paging id leaves it open.
            this.dismissAllowingStateLoss();
        } else if (id == FYResUtils.getId("next")
                || id == FYResUtils.getId("view_right") || (id == FYResUtils.getId("previous")
                || id == FYResUtils.getId("view_left"))) {
            // 翻页按钮暂无处理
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
                // Consuming the back DOWN event stops cancellation, so the cancel button is the
                // only way to dismiss and to fire the callback.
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
        int layoutId = FYResUtils.getLayoutId("fypr_user_authority");
        orientation = FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
        if ("1".equals(orientation))
            layoutId = FYResUtils.getLayoutId("fypr_portrait_user_authority");
        View mContainer = inflater.inflate(layoutId, container, false);
        cancelButton = mContainer.findViewById(FYResUtils.getId("zoom_cancel"));
        cancelButton.setOnClickListener(this);
        titleView = mContainer.findViewById(FYResUtils.getId("tv_title"));
        titleView.getPaint().setFakeBoldText(true);

        // The lists are rebuilt on every onCreateView, so a recreated view does not repeat rows.
        actionModels = new ArrayList<>();
        List<FYPRActionModel> mAdapterModels = new ArrayList<>();
        ArrayList<FYPRPermissionInfo> mPermissionInfos = FYPRInitInfo.getInstance().getPermissionInfos();
        FYPRActionModel header = new FYPRActionModel();
        header.setTitle("为保证游戏正常体验，游戏过程中会向您发起系统权限申请，已授权权限可于系统设置中关闭授权，以下特向您说明各权限用途以供了解。");
        // The header's image value is "1", not a "fypr_" name, unlike every permission row.
        header.setImage("1");
        mAdapterModels.add(header);
        if (mPermissionInfos != null && mPermissionInfos.size() > 0) {
            for (int i = 0; i < mPermissionInfos.size(); i++) {
                FYPRPermissionInfo info = mPermissionInfos.get(i);
                FYPRActionModel actionModel = new FYPRActionModel();
                actionModel.setTitle(info.getDesc());
                // A permission of type X gets the image name "fypr_X". The adapter resolves it
                // from that string.
                actionModel.setImage("fypr_" + info.getType());
                mAdapterModels.add(actionModel);
            }
            actionModels.addAll(mAdapterModels);
        }
        actionGrid = mContainer.findViewById(FYResUtils.getId("fypr_action_sheet_grid"));
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionGrid.setLayoutParams(lps);
        // Padding is given in raw pixels, not dp, so its visual size varies with screen density.
        actionGrid.setPadding(40, 0, 40, 10);
        actionGrid.setGravity(Gravity.CENTER);
        // A single column makes each row span the full grid width.
        actionGrid.setNumColumns(1);
        int gridResource = FYResUtils.getLayoutId("fypr_authority_item_layout");
        // The adapter gets the application context, not this dialog's activity.
        ActionSheetAdapter adapter = new ActionSheetAdapter(FYAPP.getInstance().getApplication(),
                actionModels, gridResource);
        actionGrid.setAdapter(adapter);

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
        lp.gravity = Gravity.CENTER;
        // 竖版游戏
        if ("1".equals(orientation)) {
            // Portrait is 335×342 dp and landscape is 475×286 dp, converted to pixels against the
            // top activity.
            lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 335);
            lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 342);
        } else {
            lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 475);
            lp.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 286);
        }
        dialogWindow.setAttributes(lp);
    }

}
