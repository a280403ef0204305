/*
 * A centered modal dialog fragment that shows a title, an image, a body text and confirm and
 * cancel buttons, each configured through setters before it is shown. The setters only fill
 * fields. onCreateView inflates the layout named "fybase_imagedialog_layoutwindow", binds its
 * views by resource name and runs the setup methods once, so values set after the view exists
 * never reach the screen. Back presses and outside touches are ignored, so only the two buttons
 * close it; each reports to the registered listener and then dismisses. onStart centers the window
 * and sizes it from the values 335 and 314.
 */
package com.brivania.core.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYRegexUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

//基础弹窗
public class FYImageViewPoPDialog extends DialogFragment implements View.OnClickListener {
    /**
     * View references filled by bindViews; they are null until onCreateView runs, which is why
     * every setup method must run after bindViews.
     */
    private TextView titleView;
    private TextView contentView;
    private Button sureButton;
    private Button cancelButton;
    private ImageView imageView;
    private View verticalLine;

    //title
    private String titleStr;
    /**
     * Colour as a string; it is applied only when FYRegexUtils.isColor accepts it. A titleSize of
     * 0 means the layout's own size is kept.
     */
    private String titleColor;
    private int titleSize;
    private boolean titleHide;

    //image
    private String imageViewDrawableId;
    private boolean imageViewHide;

    //content
    private String contentStr;
    private String contentColor;
    private int contentSize;
    private boolean contentHide;

    //sure
    private String mSureStr;
    private String mSureColor;
    private int mSureSize;
    private Drawable mSureBg;
    private boolean ismSureHide;

    //cancel
    private String mCancelStr;
    private String mCancelColor;
    private int mCancelSize;
    private Drawable mCancelBg;
    private boolean ismCancelHide;

    /**
     * Receives the button clicks. It is typed with FYSmallPoPDialog's listener interface rather
     * than the OnContinueCancelClick declared below, so callers register an
     * FYSmallPoPDialog.OnContinueCancelClick.
     */
    private FYSmallPoPDialog.OnContinueCancelClick cancelClickListener;
    public interface OnContinueCancelClick {
        void onContinueClicked(String s);
        void onCancelClicked(String s);
    }

    /**
     * Each view is found through the id FYResUtils resolves from a resource name. The inflated
     * layout must therefore declare ids named title, content, msure, mcancel, fybaseimgview and
     * verticalline. This fragment handles clicks on both buttons.
     */
    private void bindViews(View root) {
        this.titleView = root.findViewById(FYResUtils.getId("title"));
        this.contentView = root.findViewById(FYResUtils.getId("content"));
        this.sureButton = root.findViewById(FYResUtils.getId("msure"));
        this.cancelButton = root.findViewById(FYResUtils.getId("mcancel"));
        this.imageView = root.findViewById(FYResUtils.getId("fybaseimgview"));
        this.verticalLine = root.findViewById(FYResUtils.getId("verticalline"));
        RelativeLayout fyTopBar = root.findViewById(FYResUtils.getId("titlebg"));
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * A property overrides the layout only when it is set: non-empty text, a non-zero size in dip,
     * or a string that FYRegexUtils.isColor accepts. Hiding only ever sets GONE and never VISIBLE,
     * so a title that is not hidden keeps the visibility the layout gives it.
     */
    private void setupTitle() {
        String tStr = this.getTitleStr();
        int titleSize = this.getTitleSize();
        if (!FYStringUtils.isEmpty(tStr)) {
            this.titleView.setText(tStr);
        }
        if (titleSize != 0) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        }
        // The check guards Color.parseColor, which throws IllegalArgumentException for a string it
        // cannot parse.
        if (FYRegexUtils.isColor(getTitleColor())) {
            this.titleView.setTextColor(Color.parseColor(getTitleColor()));
        }
        if(isTitleHide()){
            this.titleView.setVisibility(View.GONE);
        }
    }

    /**
     * The hide flag wins over the drawable: the background is still set, but the view becomes
     * GONE. Unlike the title, an image that is not hidden is forced VISIBLE.
     */
    private void setupImage() {
        if(!FYStringUtils.isEmpty(getImageViewdrawabeId())) {
            // imageViewDrawableId holds a drawable resource name, not a numeric id. It is resolved
            // to an id and then to a Drawable, and set as the view's background rather than its
            // image source.
            Drawable drawable = FYResUtils.getDrawableRes(FYResUtils.getDrawableId(getImageViewdrawabeId()));
            this.imageView.setBackground(drawable);
        }
        if(isImageViewHide()){
            this.imageView.setVisibility(View.GONE);
        }else {
            this.imageView.setVisibility(View.VISIBLE);
        }
    }


    private void setupContent() {
        String contentStr = this.getContentStr();
        int contentSize = this.getContentSize();

        if (!FYStringUtils.isEmpty(contentStr)) {
            this.contentView.setText(contentStr);
        }
        if (contentSize != 0) {
            this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize);
        }
        if (FYRegexUtils.isColor(getContentColor())) {
            this.contentView.setTextColor(Color.parseColor(getContentColor()));
        }
        // Hiding the content also hides verticalLine. Nothing in this class makes that line
        // visible again, so it shows only if the layout shows it and neither the content nor the
        // cancel button is hidden.
        if(isContentHide()){
            this.contentView.setVisibility(View.GONE);
            this.verticalLine.setVisibility(View.GONE);
        }else {
            this.contentView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same override rules as the title. A null background drawable keeps the layout's button
     * background. Unlike the title, the button is forced VISIBLE when it is not hidden.
     */
    private void setupSureButton() {
        String sureStr = this.getmSureStr();
        int sureSize = this.getmSureSize();
        if (this.getmSureBg() != null) {
            this.sureButton.setBackground(this.getmSureBg());
        }
        if (!FYStringUtils.isEmpty(sureStr)) {
            this.sureButton.setText(sureStr);
        }
        if (sureSize != 0) {
            this.sureButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sureSize);
        }
        if (FYRegexUtils.isColor(getmSureColor())) {
            this.sureButton.setTextColor(Color.parseColor(getmSureColor()));
        }
        if(isIsmSureHide()){
            this.sureButton.setVisibility(View.GONE);
        }else {
            this.sureButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rules as setupSureButton. Hiding the cancel button also hides verticalLine.
     */
    private void setupCancelButton() {
        String cancelStr = this.getmCancelStr();
        int cancelSize = this.getmCancelSize();
        if (!FYStringUtils.isEmpty(cancelStr)) {
            this.cancelButton.setText(cancelStr);
        }
        if (cancelSize != 0) {
            this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cancelSize);
        }
        if (FYRegexUtils.isColor(getmCancelColor())) {
            this.cancelButton.setTextColor(Color.parseColor(getmCancelColor()));
        }
        if(ismCancelHide){
            this.cancelButton.setVisibility(View.GONE);
            this.verticalLine.setVisibility(View.GONE);
        }else {
            this.cancelButton.setVisibility(View.VISIBLE);
        }
        if (this.getmCancelBg() != null) {
            this.cancelButton.setBackground(this.getmCancelBg());
        }
    }

    /**
     * Outside touches do not cancel the dialog, there is no title bar, and the window background
     * is transparent so the layout's own shape is what shows.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key's ACTION_DOWN stops back from cancelling the dialog;
                // every other key event falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(FYResUtils.getLayoutId("fybase_imagedialog_layoutwindow"), container, false);
        // bindViews must run before the setup calls because every one of them dereferences the
        // bound views.
        this.bindViews(view);
        this.setupTitle();
        this.setupContent();
        this.setupCancelButton();
        this.setupSureButton();
        this.setupImage();
        return view;
    }

    /**
     * Runs on every start of the dialog, after super.onStart(). Width and height come from 335 and
     * 314 passed to FYDisplayUtil.dpToPxInt with FYAPP's top activity, so a top activity must be
     * available at this point.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 335);
        windowParams.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 314);
        window.setAttributes(windowParams);
    }

    /**
     * Dispatches on the resolved view id. Cancel reports "cancel" and sure reports "msure"; then
     * dismissAllowingStateLoss closes the dialog even if the host has already saved its state. A
     * listener must be registered before either button is tapped. Any other id returns without
     * dismissing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == FYResUtils.getId("mcancel")) {
            //取消
            cancelClickListener.onCancelClicked("cancel");
        } else if (id == FYResUtils.getId("msure")) {
            cancelClickListener.onContinueClicked("msure");
        } else {
            return;
        }
        dismissAllowingStateLoss();
    }

    public FYSmallPoPDialog.OnContinueCancelClick getOnContinueCancelClick() {
        return cancelClickListener;
    }

    public void setOnContinueCancelClick(FYSmallPoPDialog.OnContinueCancelClick click) {
        this.cancelClickListener = click;
    }

    public String getTitleStr() {
        return FYStringUtils.clearNull(titleStr);
    }

    /**
     * Like every setter here, it only stores the value. The value reaches the screen only if it is
     * set before onCreateView runs the setup methods.
     */
    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * The size is in dip; 0 keeps the layout's size.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public boolean isTitleHide() {
        return titleHide;
    }

    public void setTitleHide(boolean titleHide) {
        this.titleHide = titleHide;
    }

   
    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public boolean isContentHide() {
        return contentHide;
    }

    public void setContentHide(boolean contentHide) {
        this.contentHide = contentHide;
    }

    public String getImageViewdrawabeId() {
        return imageViewDrawableId;
    }

    /**
     * Takes a drawable resource name, which setupImage resolves through FYResUtils.getDrawableId.
     */
    public void setImageViewdrawabeId(String imageViewDrawableId) {
        this.imageViewDrawableId = imageViewDrawableId;
    }

    public boolean isImageViewHide() {
        return imageViewHide;
    }

    public void setImageViewHide(boolean imageViewHide) {
        this.imageViewHide = imageViewHide;
    }
    
    public String getmSureStr() {
        return mSureStr;
    }

    public void setmSureStr(String mSureStr) {
        this.mSureStr = mSureStr;
    }

    public String getmSureColor() {
        return mSureColor;
    }

    public void setmSureColor(String mSureColor) {
        this.mSureColor = mSureColor;
    }

    public int getmSureSize() {
        return mSureSize;
    }

    public void setmSureSize(int mSureSize) {
        this.mSureSize = mSureSize;
    }

    public Drawable getmSureBg() {
        return mSureBg;
    }

    public void setmSureBg(Drawable mSureBg) {
        this.mSureBg = mSureBg;
    }

    public boolean isIsmSureHide() {
        return ismSureHide;
    }

    public void setIsmSureHide(boolean ismSureHide) {
        this.ismSureHide = ismSureHide;
    }

    public String getmCancelStr() {
        return mCancelStr;
    }

    public void setmCancelStr(String mCancelStr) {
        this.mCancelStr = mCancelStr;
    }

    public String getmCancelColor() {
        return mCancelColor;
    }

    public void setmCancelColor(String mCancelColor) {
        this.mCancelColor = mCancelColor;
    }

    public int getmCancelSize() {
        return mCancelSize;
    }

    public void setmCancelSize(int mCancelSize) {
        this.mCancelSize = mCancelSize;
    }

    public Drawable getmCancelBg() {
        return mCancelBg;
    }

    public void setmCancelBg(Drawable mCancelBg) {
        this.mCancelBg = mCancelBg;
    }
    public boolean isIsmCancelHide() {
        return ismCancelHide;
    }

    public void setIsmCancelHide(boolean ismCancelHide) {
        this.ismCancelHide = ismCancelHide;
    }
}
