/*
 * A DialogFragment that inflates its layout by name through FYResUtils and then overlays the
 * stored strings, sizes, colours and button backgrounds onto the views. The fields are plain
 * values set through setters and read once in onCreateView, so changes made after the view exists
 * are not shown. onStart centres the window at a fixed width. Each button notifies the listener
 * with a fixed tag and then dismisses the dialog.
 */
package com.brivania.core.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYRegexUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * 小尺寸弹出对话框: a title on a top bar, content and two buttons. The setters are read when the
 * view is created, so set them before show. The dialog closes only through its buttons.
 */
public class FYSmallPoPDialog extends DialogFragment implements View.OnClickListener {

    private String titleStr, titleColor, contentStr, contentColor;
    /**
     * Sizes are in dp, and 0, the default, keeps the layout's size.
     */
    private int titleSize, contentSize;
    /**
     * contentLeft switches the content text to left gravity, and hideBar clears the title bar's
     * background.
     */
    private boolean contentLeft, hideBar;

    private String sureStr, sureColor, cancelStr, cancelColor;
    private int sureSize, cancelSize;
    /**
     * When non-null, these replace the layout's button backgrounds, for example with an outline
     * built by FYDrawableUtil.getDrawable.
     */
    private Drawable sureDrawable, cancelDrawable;

    /**
     * Must be set before a button is pressed, because onClick calls it directly.
     */
    private OnContinueCancelClick continueCancelClick;

    /**
     * 点击事件监听接口: onContinueClicked gets "msure", onCancelClicked gets "cancel".
     */
    public interface OnContinueCancelClick {
        void onContinueClicked(String s);

        void onCancelClicked(String s);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The default dialog is reused and only its behaviour is changed; its content comes from
        // onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog do nothing.
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature must run before content is set, and the fragment sets the content
        // only after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape and corners show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 拦截返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only the back key's down event is consumed; every other key passes on to the
                // dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout and views are found by name, so the app must contain a layout and views with
        // exactly these names.
        View view = inflater.inflate(FYResUtils.getLayoutId("fybase_small_popdialog_view"), container, false);
        RelativeLayout titleBg = view.findViewById(FYResUtils.getId("titlebg"));
        TextView titleView = view.findViewById(FYResUtils.getId("title"));
        TextView contentView = view.findViewById(FYResUtils.getId("content"));
        Button sureButton = view.findViewById(FYResUtils.getId("msure"));
        Button cancelButton = view.findViewById(FYResUtils.getId("mcancel"));
        // Both buttons share onClick, which tells them apart by id.
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Without the bar the title stands on the dialog's own background.
        if (hideBar) {
            titleBg.setBackground(null);
        }
        applyText(titleView, titleStr, titleSize, titleColor);
        applyText(contentView, contentStr, contentSize, contentColor);
        // Only left gravity is ever set; otherwise the layout's gravity stays.
        if (contentLeft) {
            contentView.setGravity(Gravity.LEFT);
        }
        applyText(sureButton, sureStr, sureSize, sureColor);
        applyText(cancelButton, cancelStr, cancelSize, cancelColor);
        // A background replaces the layout's drawable only when one was given.
        if (sureDrawable != null) {
            sureButton.setBackground(sureDrawable);
        }
        if (cancelDrawable != null) {
            cancelButton.setBackground(cancelDrawable);
        }
        return view;
    }

    /** Empty text, size 0 or a colour that is not "#RRGGBB"/"#AARRGGBB" keep the layout's value. */
    private void applyText(TextView view, String text, int size, String color) {
        if (!FYStringUtils.isEmpty(text)) {
            view.setText(text);
        }
        if (size != 0) {
            // COMPLEX_UNIT_DIP means a size of 16 is 16 dp, not sp, so it does not follow the
            // system font scale.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (FYRegexUtils.isColor(color)) {
            // parseColor runs only on text that passed isColor, so it never receives a malformed
            // colour.
            view.setTextColor(Color.parseColor(color));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is set after super.onStart has shown the dialog, so the window and its
        // attributes already exist.
        Window window = getDialog().getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 330 dp is converted at the top Activity's density, for example 990 px at density 3.
        lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The resource ids are looked up again by name on each click and compared with the clicked
        // view's id.
        if (v.getId() == FYResUtils.getId("mcancel")) {
            continueCancelClick.onCancelClicked("cancel");
        } else if (v.getId() == FYResUtils.getId("msure")) {
            continueCancelClick.onContinueClicked("msure");
        } else {
            // Any other view returns without dismissing the dialog.
            return;
        }
        // dismissAllowingStateLoss does not throw when the click lands after the activity has
        // saved its state.
        dismissAllowingStateLoss();
    }

    public void setOnContinueCancelClick(OnContinueCancelClick continueCancelClick) {
        this.continueCancelClick = continueCancelClick;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setHideBar(boolean hideBar) {
        this.hideBar = hideBar;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setContentLeft(boolean contentLeft) {
        this.contentLeft = contentLeft;
    }

    public void setmSureStr(String sureStr) {
        this.sureStr = sureStr;
    }

    public void setmSureSize(int sureSize) {
        this.sureSize = sureSize;
    }

    public void setmSureColor(String sureColor) {
        this.sureColor = sureColor;
    }

    public void setmSuredrawabe(Drawable sureDrawable) {
        this.sureDrawable = sureDrawable;
    }

    public void setmCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public void setmCancelSize(int cancelSize) {
        this.cancelSize = cancelSize;
    }

    public void setmCancelColor(String cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setmCanceldrawabe(Drawable cancelDrawable) {
        this.cancelDrawable = cancelDrawable;
    }
}
