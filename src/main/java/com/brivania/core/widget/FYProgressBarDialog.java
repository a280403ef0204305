/*
 * Shows a fixed-width progress dialog whose texts, sizes, colours, button backgrounds and
 * visibility are stored through setters and applied once when the view is created. onCreateView
 * inflates the layout looked up by name, binds its views through bindViews and then runs each
 * refresh method, which reads the stored fields and writes them into the views. After that point
 * the change and show methods update the live views directly, and they do nothing while a view is
 * still null. onCreateDialog and onStart shape the window: no title bar, a transparent background,
 * no closing on outside touch or back key, centred at 320 dp wide. Clicks on the two buttons are
 * passed to the OnContinueCancelClick listener, which must be set before either button can be
 * tapped.
 */
package com.brivania.core.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYRegexUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * Implements View.OnClickListener so that both buttons share one handler, and onClick tells them
 * apart by comparing view ids.
 */
public class FYProgressBarDialog extends DialogFragment implements View.OnClickListener {
    /**
     * url and type are only stored here and returned through their getters, which pass them
     * through FYStringUtils.clearNull first.
     */
    private String url ;
    private String type;
    private String contentStr;
    /**
     * Colour fields hold strings such as "#3c96ff". They reach a view only when
     * FYRegexUtils.isColor accepts them, and they are then parsed with Color.parseColor.
     */
    private String contentColor;
    private String titleStr;
    private String titleColor;
    private String cancelStr;
    private String cancelColor;
    private String sureStr;
    private String sureColor;
    private String progressBarColor;
    private String content2Str;
    private String content2Color;
    private String content4Str;
    private String content4Color;


    /**
     * Sizes are in dp. Zero means keep the layout's own size, so a size that was never set leaves
     * the layout untouched.
     */
    private int enLen;
    private int startLen;
    private int contentSize;
    private int cancelSize;
    private int titleSize;
    private int sureSize;
    private int content2Size;
    private int content4Size;

    /**
     * The hide flags default to false. The refresh methods therefore set every button and text
     * view except the title to VISIBLE unless a setter hid it before the view was created.
     */
    private boolean linkWeb;
    private boolean contentLeft;
    private boolean cancelHide;
    private boolean titleHide;
    private boolean contentHide;
    private boolean sureHide;
    private boolean content2Hide;
    private boolean progressBarHide;
    private boolean content4Hide;

    private Drawable cancelDrawable;
    private Drawable sureDrawable;

    private String fileName;
    private String fileDirName;

    /**
     * These view references stay null until bindViews runs inside onCreateView. Every change and
     * show method checks its view for null, so a call made earlier is dropped rather than saved
     * for later.
     */
    private TextView titleText;
    private TextView contentText;
    private Button cancelButton;
    private Button sureButton;
    private TextView content2Text;
    private TextView content4Text;
    private OnContinueCancelClick onContinueCancelClick;
    private TextView content3Text;
    private ProgressBar progressBar;
    /**
     * verticalLineView and vLineView are separators. Only showCancelBtn and showSureBtn change
     * them, according to which buttons are visible.
     */
    private View verticalLineView;
    private View vLineView;

    /**
     * Only a non-empty text, a non-zero size, a colour and a drawable override the layout's
     * defaults.
     */
    private void refreshCancelBtn() {
        String cancelStr = getCancelStr();
        int cancelSize = getCancelSize();
        if(!FYStringUtils.isEmpty(cancelStr)){
            cancelButton.setText(cancelStr);
        }
        if(cancelSize != 0){
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cancelSize);
        }
        // changeCancelColor checks the string first, so a null or malformed colour leaves the
        // layout's text colour in place.
        changeCancelColor(getCancelColor());
        if(cancelDrawable != null){
            changeCancelBtnDrawable(cancelDrawable);
        }
        // Visibility is always written here, so a false cancelHide makes the button visible even
        // if the layout declared it hidden.
        cancelButton.setVisibility(cancelHide ? View.GONE : View.VISIBLE);
    }

    /**
     * Finds every view by its resource name through FYResUtils.getId rather than generated R
     * constants. It must run before any refresh method, because those use the fields without
     * checking for null. Both buttons get this fragment as their click listener.
     */
    private void bindViews(View layoutView) {
        titleText = layoutView.findViewById(FYResUtils.getId("title"));
        contentText = layoutView.findViewById(FYResUtils.getId("content"));
        content2Text = layoutView.findViewById(FYResUtils.getId("content2"));
        content3Text = layoutView.findViewById(FYResUtils.getId("content3"));
        content4Text = layoutView.findViewById(FYResUtils.getId("content4"));
        verticalLineView = layoutView.findViewById(FYResUtils.getId("verticalline"));
        vLineView = layoutView.findViewById(FYResUtils.getId("v_line"));
        RelativeLayout titlebg = layoutView.findViewById(FYResUtils.getId("titlebg"));
        sureButton = layoutView.findViewById(FYResUtils.getId("msure"));
        cancelButton = layoutView.findViewById(FYResUtils.getId("mcancel"));
        progressBar = layoutView.findViewById(FYResUtils.getId("progressBar"));
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    /**
     * Applies the stored content settings. Empty text and a zero size keep the layout values, and
     * the setContent3 setters write these same fields.
     */
    private void refreshContent() {
        String contentStr = getContentStr();
        int contentSize = getContentSize();
        if(!FYStringUtils.isEmpty(contentStr)){
            contentText.setText(contentStr);
        }
        if(contentSize != 0){
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize);
        }
        changeContentColor(getContentColor());
        contentText.setVisibility(contentHide ? View.GONE : View.VISIBLE);
        // Only left alignment is applied here; when contentLeft is false the layout's gravity
        // stays. changeContentLeft, by contrast, actively sets CENTER for false.
        if(contentLeft){
            contentText.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Follows the same rules as refreshContent but hands size and colour to changeContent2Size and
     * changeContent2Color, which skip a zero size and a rejected colour.
     */
    private void refreshContent2() {
        if(!FYStringUtils.isEmpty(getContent2Str())){
            content2Text.setText(getContent2Str());
        }
        changeContent2Size(getContent2Size());
        changeContent2Color(getContent2Color());
        content2Text.setVisibility(content2Hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the text, size, visibility and alignment of the fourth text view but not its colour,
     * which reaches the view only through changeContent4Color.
     */
    private void refreshContent4() {
        String content4Str = getContent4Str();
        int content4Size = getContent4Size();
        if(!FYStringUtils.isEmpty(content4Str)){
            content4Text.setText(content4Str);
        }
        if(content4Size != 0){
            content4Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content4Size);
        }
        content4Text.setVisibility(content4Hide ? View.GONE : View.VISIBLE);
        if(contentLeft){
            content4Text.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Tints both the progress and the track of the bar, then shows or hides it according to
     * progressBarHide. The second literal is used only if the first one fails
     * FYRegexUtils.isColor.
     */
    private void refreshProgressBar() {
        boolean progressBarHide = isProgressBarHide();
        String progressBarColor = "#3c96ff";
        if(!FYRegexUtils.isColor(progressBarColor)){
            progressBarColor = "#1D67FA";
        }

        progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(progressBarColor)));
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fff0f2f9")));
        progressBar.setVisibility(progressBarHide ? View.GONE : View.VISIBLE);
    }

    /**
     * Like the cancel button, with the sure text, size, colour and drawable.
     */
    private void refreshSureBtn() {
        String sureStr = getSureStr();
        int sureSize = getSureSize();
        if(!FYStringUtils.isEmpty(sureStr)){
            sureButton.setText(sureStr);
        }
        if(sureSize != 0){
            sureButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sureSize);
        }
        changeSureColor(getSureColor());
        if(sureDrawable != null){
            changeSureBtnDrawable(sureDrawable);
        }
        sureButton.setVisibility(isSureHide() ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike the other refresh methods, a false titleHide does not force the title visible, so the
     * title keeps whatever visibility the layout gives it.
     */
    private void refreshTitle() {
        String titleStr = getTitleStr();
        int titleSize = getTitleSize();
        if(!FYStringUtils.isEmpty(titleStr)){
            titleText.setText(titleStr);
        }
        if(titleSize != 0){
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        }
        changeTitleColor(getTitleColor());
        if(titleHide){
            titleText.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the whole button background, not just a tint. refreshCancelBtn calls it for a
     * drawable that was stored before the view existed.
     */
    public void changeCancelBtnDrawable(Drawable drawable) {
        if(cancelButton != null){
            cancelButton.setBackground(drawable);
        }
    }

    /**
     * Both conditions must hold: the view exists and FYRegexUtils.isColor accepts the string. Only
     * accepted strings reach Color.parseColor, which throws IllegalArgumentException on text it
     * cannot parse.
     */
    public void changeCancelColor(String color) {
        if(cancelButton !=null){
            if(FYRegexUtils.isColor(color)){
                cancelButton.setTextColor(Color.parseColor(color));
            }
        }
    }

    /**
     * A size of 0 is ignored; any other value, including a negative one, is passed to setTextSize
     * as dp.
     */
    public void changeCancelSize(int cancelSize) {
        if(cancelButton != null){
            if(cancelSize != 0){
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cancelSize);
            }
        }
    }

    /**
     * Text that FYStringUtils.isEmpty reports as empty is ignored here. changeSureStr and the
     * content text methods instead pass their argument straight to setText.
     */
    public void changeCancelStr(String cancelStr) {
        if(cancelButton != null){
            if(!FYStringUtils.isEmpty(cancelStr)){
                cancelButton.setText(cancelStr);
            }
        }
    }

    public void changeContent2Color(String content2Color) {
        if(content2Text !=null){
            if(FYRegexUtils.isColor(content2Color)){
                content2Text.setTextColor(Color.parseColor(content2Color));
            }
        }
    }

    public void changeContent2Size(int content2Size) {
        if(content2Text != null){
            if(content2Size != 0){
                content2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content2Size);
            }
        }
    }

    public void changeContent2Str(String content2Str) {
        if(content2Text != null){
            content2Text.setText(content2Str);
        }
    }

    /**
     * content3Text has no stored settings of its own, since the setContent3 setters write the
     * content fields. It is styled only through these change methods and showContent3.
     */
    public void changeContent3Color(String content3Color) {
        if(content3Text !=null){
            if(FYRegexUtils.isColor(content3Color)){
                content3Text.setTextColor(Color.parseColor(content3Color));
            }
        }
    }

    public void changeContent3Size(int content3Size) {
        if(content3Text != null){
            if(content3Size != 0){
                content3Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content3Size);
            }
        }
    }

    public void changeContent3Str(String content3Str) {
        if(content3Text!= null){
            content3Text.setText(content3Str);
        }
    }

    public void changeContent4Color(String content4Color) {
        if(content4Text !=null){
            if(FYRegexUtils.isColor(content4Color)){
                content4Text.setTextColor(Color.parseColor(content4Color));
            }
        }
    }

    public void changeContent4Size(int content4Size) {
        if(content4Text != null){
            // The check is greater than zero, so negative sizes are ignored here as well as zero.
            // The other size methods skip only zero.
            if(content4Size > 0){
                content4Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content4Size);
            }
        }
    }

    public void changeContent4Str(String content4Str) {
        if(content4Text != null){
            content4Text.setText(content4Str);
        }
    }

    public void changeContentColor(String contentColor) {
        if(contentText !=null){
            if(FYRegexUtils.isColor(contentColor)){
                contentText.setTextColor(Color.parseColor(contentColor));
            }
        }
    }

    /**
     * Sets CENTER when the flag is false, so this can undo a left alignment applied earlier by
     * refreshContent.
     */
    public void changeContentLeft(boolean contentLeft) {
        if(contentText != null){
            contentText.setGravity(contentLeft ? Gravity.LEFT : Gravity.CENTER);
        }
    }

    public void changeContentSize(int contentSize) {
        if(contentText != null){
            if(contentSize != 0){
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize);
            }
        }
    }

    public void changeContentStr(String contentStr) {
        if(contentText != null){
            contentText.setText(contentStr);
        }
    }

    /**
     * Passes the value to ProgressBar.setProgress, which clamps it to the bar's range. For
     * example, 150 shows as full on a bar whose max is 100.
     */
    public void changeProgress(int progress){
        if(progressBar != null){
            progressBar.setProgress(progress);
        }
    }

    /**
     * Resets the track tint together with the progress tint, so the track keeps the same fixed
     * colour that refreshProgressBar gives it. A rejected colour changes neither tint.
     */
    public void changeProgressColor(String progressColor){
        if(progressBar != null){
            if(FYRegexUtils.isColor(progressColor)){
                progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(progressColor)));
                progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fff0f2f9")));
            }

        }
    }

    public void changeSureBtnDrawable(Drawable drawable) {
        if(sureButton != null){
            sureButton.setBackground(drawable);
        }
    }

    public void changeSureColor(String color) {
        if(sureButton !=null){
            if(FYRegexUtils.isColor(color)){
                sureButton.setTextColor(Color.parseColor(color));
            }
        }
    }

    public void changeSureSize(int sureSize) {
        if(sureButton != null){
            if(sureSize != 0){
                sureButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sureSize);
            }
        }
    }

    public void changeSureStr(String sureStr) {
        if(sureButton != null){
            sureButton.setText(sureStr);
        }
    }

    public void changeTitleColor(String titleColor) {
        if (titleText != null) {
            if(FYRegexUtils.isColor(titleColor)){
                titleText.setTextColor(Color.parseColor(titleColor));
            }
        }
    }

    public void changeTitleSize(int titlesize) {
        if(titleText != null){
            if(titlesize != 0){
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titlesize);
            }
        }
    }

    public void changeTitleStr(String titleStr) {
        if(titleText != null){
            titleText.setText(titleStr);
        }
    }

    /**
     * Dismisses with dismissAllowingStateLoss, so it can be called after the host has saved its
     * state without throwing IllegalStateException.
     */
    public void closeDiolg() {
        dismissAllowingStateLoss();
    }

    public String getCancelColor() {
        return cancelColor;
    }

    public int getCancelSize() {
        return cancelSize;
    }

    public String getCancelStr() {
        return cancelStr;
    }

    public Drawable getCanceldrawabe() {
        return cancelDrawable;
    }

    public String getContent2Color() {
        return content2Color;
    }

    public int getContent2Size() {
        return content2Size;
    }

    public String getContent2Str() {
        return content2Str;
    }

    /**
     * The content3 getters and setters read and write the content fields. Content and content3
     * therefore share one colour, size and hide flag, and whichever setter ran last wins.
     */
    public String getContent3Color() {
        return contentColor;
    }

    public int getContent3Size() {
        return contentSize;
    }

    public String getContent4Color() {
        return content4Color;
    }

    public int getContent4Size() {
        return content4Size;
    }

    public String getContent4Str() {
        return content4Str;
    }

    public String getContentColor() {
        return contentColor;
    }

    public int getContentSize() {
        return contentSize;
    }

    public String getContentStr() {
        return FYStringUtils.clearNull(contentStr);
    }

    public int getEnLen() {
        return enLen;
    }

    /**
     * Replaces an empty name with a fixed default and stores it back in the field. Later calls
     * then return the same string without substituting again.
     */
    public String getFileDirName() {
        if(FYStringUtils.isEmpty(fileDirName)){
            fileDirName = "fileDirName";
        }
        return fileDirName;
    }

    /**
     * Works the same way as getFileDirName: an empty fileName is replaced once with a default and
     * kept.
     */
    public String getFileName() {
        if(FYStringUtils.isEmpty(fileName)){
            fileName = "fileName";
        }
        return fileName;
    }

    public OnContinueCancelClick getOnContinueCancelClick() {
        return onContinueCancelClick;
    }

    public String getProgressBarColor() {
        return progressBarColor;
    }

    public int getStartLen() {
        return startLen;
    }

    public Drawable getSurDrawable() {
        return sureDrawable;
    }

    public String getSureColor() {
        return sureColor;
    }

    public int getSureSize() {
        return sureSize;
    }

    public String getSureStr() {
        return sureStr;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public String getTitleStr() {
        return FYStringUtils.clearNull(titleStr);
    }

    public String getType() {
        return FYStringUtils.clearNull(type);
    }

    public String getUrl() {
        return FYStringUtils.clearNull(url);
    }

    public boolean isCancelHide() {
        return cancelHide;
    }

    public boolean isConten3tHide() {
        return contentHide;
    }

    public boolean isContent2Hide() {
        return content2Hide;
    }

    public boolean isContent4Hide() {
        return content4Hide;
    }

    public boolean isContentHide() {
        return contentHide;
    }

    public boolean isContentLeft() {
        return contentLeft;
    }

    public boolean isLinkWeb() {
        return linkWeb;
    }

    public boolean isProgressBarHide(){
        return progressBarHide;
    }

    public boolean isSureHide() {
        return sureHide;
    }

    public boolean isTitleHide() {
        return titleHide;
    }

    /**
     * Cancel notifies the listener and then dismisses the dialog. Sure only notifies, so the
     * dialog stays open until closeDiolg or another dismissal. The listener is called without a
     * null check, so it must be set before a click.
     */
    @Override
    public void onClick(View view) {
        if(FYResUtils.getId("mcancel") == view.getId()) {
            onContinueCancelClick.onCancelClicked("cancel");
            dismissAllowingStateLoss();
        } else if(FYResUtils.getId("msure") == view.getId()) {
            onContinueCancelClick.onContinueClicked("msure");
        }

    }

    /**
     * Configures the dialog before it is shown. The key listener consumes the back key's
     * ACTION_DOWN, so the dialog never starts tracking that key and the matching ACTION_UP does
     * not cancel it. Other keys are returned unhandled.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    handled = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        handled = true;
                    }
                }
                return handled;
            }
        });
        return dialog;
    }

    /**
     * The order matters: bindViews must come before the refresh calls, which use the bound views
     * directly. Setters therefore have to be called before the view is created; any later change
     * must go through the change and show methods.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the fragment returns the view and DialogFragment places it
        // in the dialog itself.
        View view = layoutInflater.inflate(FYResUtils.getLayoutId("fybase_progressbar_dialog"), viewGroup, false);
        bindViews(view);
        refreshTitle();
        refreshContent();
        refreshContent2();
        refreshCancelBtn();
        refreshSureBtn();
        refreshProgressBar();
        refreshContent4();
        return view;
    }

    /**
     * Runs each time the fragment starts, once the dialog has its window, so the layout parameters
     * set here take effect. The width is 320 dp converted for the top activity, for example 960 px
     * at density 3. The height is left as the window already has it.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics outMetrics = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置dialog的位置
        lp.gravity = Gravity.CENTER;
        //设置dialog的宽度
        lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 320);
        window.setAttributes(lp);
    }

    public void setCancelColor(String cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setCancelHide(boolean cancelHide) {
        this.cancelHide = cancelHide;
    }

    public void setCancelSize(int cancelSize) {
        this.cancelSize = cancelSize;
    }

    public void setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public void setCanceldrawabe(Drawable cancelDrawable) {
        this.cancelDrawable = cancelDrawable;
    }

    public void setContent2Color(String content2Color) {
        this.content2Color = content2Color;
    }

    public void setContent2Hide(boolean content2Hide) {
        this.content2Hide = content2Hide;
    }

    public void setContent2Size(int content2Size) {
        this.content2Size = content2Size;
    }

    public void setContent2Str(String content2Str) {
        this.content2Str = content2Str;
    }

    /**
     * Writes contentColor, so it replaces any value given to setContentColor, and the call made
     * later wins.
     */
    public void setContent3Color(String content3Color) {
        this.contentColor = content3Color;
    }

    /**
     * Writes contentHide, the same flag that setContentHide sets.
     */
    public void setContent3Hide(boolean content3Hide) {
        this.contentHide = content3Hide;
    }

    public void setContent3Size(int content3Size) {
        this.contentSize = content3Size;
    }

    public void setContent4Color(String content4Color) {
        this.content4Color = content4Color;
    }

    public void setContent4Hide(boolean content4Hide) {
        this.content4Hide = content4Hide;
    }

    public void setContent4Size(int content4Size) {
        this.content4Size = content4Size;
    }

    public void setContent4Str(String content4Str) {
        this.content4Str = content4Str;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setContentHide(boolean contentHide) {
        this.contentHide = contentHide;
    }

    public void setContentLeft(boolean contentLeft) {
        this.contentLeft = contentLeft;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setEnLen(int enLen) {
        this.enLen = enLen;
    }

    public void setFileDirName(String fileDirName) {
        this.fileDirName = fileDirName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLinkWeb(boolean linkWeb) {
        this.linkWeb = linkWeb;
    }

    public void setOnContinueCancelClick(OnContinueCancelClick onContinueCancelClick) {
        this.onContinueCancelClick = onContinueCancelClick;
    }

    public void setOnContinueWebClickClick(OnContinueWebClick onContinueWebClick) {
    }

    public void setProgressBarColor(String progressBarColor){
        this.progressBarColor = progressBarColor;
    }

    public void setProgressBarHide(boolean progressBarHide){
        this.progressBarHide = progressBarHide;
    }
    public void setStartLen(int startLen) {
        this.startLen = startLen;
    }

    public void setSureColor(String sureColor) {
        this.sureColor = sureColor;
    }

    public void setSureDrawable(Drawable sureDrawable) {
        this.sureDrawable = sureDrawable;
    }

    public void setSureHide(boolean sureHide) {
        this.sureHide = sureHide;
    }

    public void setSureSize(int sureSize) {
        this.sureSize = sureSize;
    }

    public void setSureStr(String sureStr) {
        this.sureStr = sureStr;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleHide(boolean titleHide) {
        this.titleHide = titleHide;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Keeps the separators in step with the buttons. Showing cancel always shows vLineView, and
     * shows verticalLineView only when sure is visible. Hiding cancel always hides
     * verticalLineView, and hides vLineView only when sure is GONE. For example, with both buttons
     * visible, hiding cancel leaves vLineView showing. refreshCancelBtn sets the button's
     * visibility without touching the separators.
     */
    public void showCancelBtn(boolean isshow){
        if(cancelButton != null){
            if(isshow){
                cancelButton.setVisibility(View.VISIBLE);
                vLineView.setVisibility(View.VISIBLE);
                if(sureButton.getVisibility() == View.VISIBLE){
                    verticalLineView.setVisibility(View.VISIBLE);
                }
            }else {
                cancelButton.setVisibility(View.GONE);
                verticalLineView.setVisibility(View.GONE);
                if(sureButton.getVisibility() == View.GONE){
                    vLineView.setVisibility(View.GONE);
                }
            }
        }

    }

    public void showContent(boolean isshow){
        if(contentText != null){
            contentText.setVisibility(isshow?View.VISIBLE:View.GONE);
        }
    }

    public void showContent2(boolean isshow){
        if(content2Text != null){
            content2Text.setVisibility(isshow?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden text still takes up its space in the layout.
     */
    public void showContent3(boolean isshow) {
        if(content3Text!= null){
            content3Text.setVisibility(isshow?View.VISIBLE:View.INVISIBLE);
        }
    }

    public void showContent4(boolean isshow){
        if(content4Text != null){
            content4Text.setVisibility(isshow?View.VISIBLE:View.GONE);
        }
    }

    public void showProgress(boolean isShow){
        if(progressBar != null){
            progressBar.setVisibility(isShow?View.GONE:View.VISIBLE);
        }
    }

    /**
     * Shows the bar for true and removes it from the layout for false.
     */
    public void showProgressBar(boolean isshow){
        if(progressBar != null){
            progressBar.setVisibility(isshow?View.VISIBLE:View.GONE);
        }

    }

    /**
     * Mirrors showCancelBtn. For example, with cancel already GONE, hiding sure leaves both
     * separators GONE, and showing sure again brings back only vLineView.
     */
    public void showSureBtn(boolean isshow){
        if(sureButton != null){
            if(isshow){
                sureButton.setVisibility(View.VISIBLE);
                vLineView.setVisibility(View.VISIBLE);
                if(cancelButton.getVisibility() == View.VISIBLE){
                    verticalLineView.setVisibility(View.VISIBLE);
                }
            }else {
                sureButton.setVisibility(View.GONE);
                verticalLineView.setVisibility(View.GONE);

                if(cancelButton.getVisibility() == View.GONE){
                    vLineView.setVisibility(View.GONE);
                }
            }
        }

    }

    public void showTitle(boolean isshow){
        if(titleText != null){
            titleText.setVisibility(isshow?View.VISIBLE:View.GONE);
        }
    }

    public static abstract interface OnContinueWebClick
    {
        public abstract void onContinueClicked(String url);
    }


    /**
     * Receives the button clicks from onClick, with the literal "cancel" for the cancel button and
     * "msure" for the sure button.
     */
    public static abstract interface OnContinueCancelClick
    {
        public abstract void onCancelClicked(String button);

        public abstract void onChange(String paramString);

        public abstract void onContinueClicked(String button);
    }
}
