/*
 * A full-screen-capable pop-up dialog that is configured through setters before it is shown and
 * then reads those fields once while building its view. onCreateDialog makes the window
 * transparent and non-cancellable: outside touches don't close it and the back key is swallowed.
 * onCreateView inflates a layout looked up by name, binds the views, then styles the title, the
 * two content blocks and the cancel and confirm buttons in that order. Setters called after the
 * view is built don't change what is on screen. onStart sizes the window from the type string and
 * a global orientation setting. onClick reports a button press to OnContinueCancelClick and then
 * dismisses the dialog.
 */
package com.brivania.core.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.URLSpan;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYNoLineClickSpan;
import com.brivania.core.utils.FYRegexUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * 大尺寸弹出对话框
 */
public class FYBigPopDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Type keys compared in onStart to choose the window size. FY_ADAPTIVE_DIALOG is never matched
     * there, so it gets the fallback size, the same as a null or unknown type.
     */
    public static final String FY_BIG_DIALOG = "FY_BIG_DIALOG";
    public static final String FY_ADAPTIVE_DIALOG = "FY_ADAPTIVE_DIALOG";
    public static final String FY_SMALL_DIALOG = "FY_SMALL_DIALOG";
    public static final String FY_OVER_BIG_DIALOG = "FY_OVER_BIG_DIALOG";


    /**
     * Bound in bindViews during onCreateView and null before it, so no setup method can run
     * earlier.
     */
    private TextView titleView, contentView, content2View;
    private Button sureButton;
    private Button cancelButton;
    private View verticalLine;

    // 颜色与文本
    private String titleColor, contentColor, content2Color, titleStr,
            contentStr, content2Str;

    // 显示状态
    private boolean contentLeft, contentHide, content2Hide,titleHide;
    // 各文本大小
    private int titleSize, contentSize,content2Size, sureSize,cancelSize;
    // 按钮背景
    private Drawable sureDrawable, cancelDrawable;

    /**
     * Read only in onStart, so it must be set before the dialog starts.
     */
    private String type;

    /**
     * Dereferenced in onClick without a null check, so it must be set before either button can be
     * pressed.
     */
    private OnContinueCancelClick continueCancelClick;

    /**
     * Called from the click spans built in applyLinkSpans. It must be set whenever linkWeb is true
     * and the content holds links.
     */
    private OnContinueWebClick continueWebClick;

    /**
     * When true, the content is always parsed as HTML and its links become callbacks, whatever the
     * html flag says.
     */
    private boolean linkWeb;

    /**
     * startLen is the start offset used when searching for link spans. It indexes the HTML-parsed
     * text, not the source string.
     */
    private int startLen, enLen;

    private String cancelStr, sureStr;
    private String cancelColor, sureColor;

    /**
     * html selects HTML parsing only on the non-link content path.
     */
    private boolean sureHide, cancelHide,html;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 设置 点击外部不可取消
        dialog.setCanceledOnTouchOutside(false);
        // 去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //重置背景颜色
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 拦截返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Only the ACTION_DOWN of the back key is consumed. The up event and every other key
            // return false and go to the dialog's default handling.
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_LAYOUT_IN_SCREEN lets the window position itself against the whole screen rather
        // than inside the decor insets.
        getDialog()
                .getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        // Layout and view ids are resolved by name at runtime, so a renamed resource only fails
        // when the dialog opens.
        View view = inflater.inflate(
                FYResUtils.getLayoutId( "fybase_big_popdialog_view"), container,
                false);
        // Views must be bound before any setup step. Cancel is styled before confirm, and either
        // step can hide the shared divider, so the divider stays hidden if either button is
        // hidden.
        bindViews(view);
        setupTitle();
        setupContent();
        setupContent2();
        setupCancelButton();
        setupSureButton();
        return view;
    }


    private void bindViews(View view) {
        titleView= view.findViewById(FYResUtils.getId( "title"));
        contentView= view.findViewById(FYResUtils.getId( "content"));
        content2View= view.findViewById(FYResUtils.getId( "content2"));
        sureButton= view.findViewById(FYResUtils.getId( "msure"));
        cancelButton= view.findViewById(FYResUtils.getId("mcancel"));
        RelativeLayout titleBg= view.findViewById(FYResUtils.getId("titlebg"));
        verticalLine = view.findViewById(FYResUtils.getId("verticalline"));
        // Both buttons send their clicks to this class's onClick, which tells them apart by
        // resolved id.
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    //设置标题
    private void setupTitle(){
        String titleStr = getTitleStr();
        int titleSizeVale = getTitleSize();
        String titleColor = getTitleColor();
        if (!FYStringUtils.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        }
        // Zero is the unset value and keeps the layout's default size. Other values are applied in
        // dp.
        if (titleSizeVale != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSizeVale);
        }
        if (!FYStringUtils.isEmpty(titleColor)) {
            // Unlike the content and button colours, this string goes straight to
            // Color.parseColor, which throws IllegalArgumentException for a string it can't parse.
            titleView.setTextColor(Color.parseColor(titleColor));
        }
        // This only ever hides the title. It never sets VISIBLE, so the layout's own visibility
        // applies otherwise.
        if (isTitleHide()) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置内容
     */
    private void setupContent() {
        String contentStr = getContentStr();
        int contentSizeS = getContentSize();
        if (!FYStringUtils.isEmpty(contentStr)) {
            // The link path installs LinkMovementMethod instead of scrolling. Its end bound is the
            // raw string's length.
            if (linkWeb) {
                applyLinkSpans(
                        FYAPP.getInstance().getApplication(),
                        contentStr, startLen, contentStr.length());
            } else {
                // Scrolling lets long plain or HTML text move inside the fixed-height window set
                // in onStart.
                contentView.setVerticalScrollBarEnabled(true);//使用滑动条
                contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                if (html) {
                    // On API 24 and above the flagged overload is used, with legacy mode for the
                    // old paragraph spacing. Older systems only have the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果系统版本大于等于24，
                        contentView.setText(Html.fromHtml(contentStr, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        contentView.setText(Html.fromHtml(contentStr));
                    }
                } else {
                    contentView.setText(contentStr);
                }

            }

        }
        if (contentSizeS != 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSizeS);
        }
        // isColor is checked first so that parseColor only sees strings that pass the pattern. A
        // null or bad colour leaves the layout colour.
        if (FYRegexUtils.isColor(getContentColor())) {
            contentView.setTextColor(Color.parseColor(getContentColor()));
        }
        // Visibility is set explicitly either way, so the hide flag fully decides it.
        if (isContentHide()) {
            contentView.setVisibility(View.GONE);
        }else{
            contentView.setVisibility(View.VISIBLE);
        }
        // Only left alignment is ever applied. When the flag is false the layout's gravity
        // remains.
        if (isContentLeft()) {
            contentView.setGravity(Gravity.LEFT);
        }
    }
    /**
     * 设置内容2
     */
    private void setupContent2() {
        // The second block is always plain text, with no HTML or link handling, and keeps the
        // layout defaults for any unset value.
        String content2Str = getContent2Str();
        int content2SizeS = getContent2Size();
        String content2Color = getContent2Color();
        boolean content2Hide = isContent2Hide();
        if (!FYStringUtils.isEmpty(content2Str)) {
            content2View.setText(content2Str);
        }
        if (content2SizeS != 0) {
            content2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content2SizeS);
        }
        if (FYRegexUtils.isColor(content2Color)) {
            content2View.setTextColor(Color.parseColor(content2Color));
        }
        if (content2Hide) {
            content2View.setVisibility(View.GONE);
        }else{
            content2View.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Converts HTML links in the content into click spans with no underline that pass the href to
     * continueWebClick. For example, "Read <a href='X'>terms</a>" with startLen 0 parses to "Read
     * terms" with a URLSpan on 5 to 10, which becomes a click span on 5 to 10 that calls
     * onContinueClicked("X").
     */
    private void applyLinkSpans(Context context, String content,
                                int start, int end) {

        Spanned spanndString;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果系统版本大于等于24，
            spanndString= Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanndString= Html.fromHtml(content);
        }
        contentView.setText(spanndString);//通过html处理的string

        // Setting a movement method makes the TextView keep its text as a Spannable. That is why
        // the cast on the next line succeeds and why the links stay clickable after the text is
        // replaced.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        final Spannable spannable = (Spannable) contentView.getText();
        final URLSpan[] spans = spannable.getSpans(start, end,
                URLSpan.class);
        // The builder copies the parsed text, and clearSpans removes every span, including bold
        // and other HTML styling. Only the replacement link spans end up on the final text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanndString);
        ssb.clearSpans();
        // 用无下划线的点击样式替换链接，点击时回调链接地址
        for (final URLSpan span : spans) {
            final int flags = ssb.getSpanFlags(span);
            final String url = span.getURL();
            // Start and end come from the TextView's spannable because the builder no longer holds
            // the original spans. Each new span covers exactly the original link's range.
            ssb.setSpan(new FYNoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    // The raw href string is passed along. No navigation happens here, so opening
                    // the link is up to the listener.
                    continueWebClick.onContinueClicked(url);
                }
            }, spannable.getSpanStart(span), spannable.getSpanEnd(span),
                    flags);
            ssb.removeSpan(span);
        }
        // Replacing the text keeps LinkMovementMethod in place, so touches now reach the new click
        // spans.
        contentView.setText(ssb);
    }

    /**
     * 设置确定按钮
     */
    private void setupSureButton() {
        String sureStrS =  getmSureStr();
        int sureSizeS = getmSureSize();

        if (!FYStringUtils.isEmpty(sureStrS)) {
            sureButton.setText(sureStrS);
        }
        if (sureSizeS != 0) {
            sureButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sureSizeS);
        }
        if (FYRegexUtils.isColor(getmSureColor())) {
            sureButton.setTextColor(Color.parseColor(getmSureColor()));
        }

        // Hiding confirm also hides the divider between the buttons. Showing it never restores the
        // divider, so a hide from the cancel step persists.
        if (isIsmSureHide()) {
            sureButton.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        } else {
            sureButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置取消按钮
     */
    private void setupCancelButton() {
        String cancelStrS = getmCancelStr();
        int cancelSizeC = getmCancelSize();

        if (!FYStringUtils.isEmpty(cancelStrS)) {
            cancelButton.setText(cancelStrS);
        }
        if (cancelSizeC != 0) {
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cancelSizeC);
        }
        if (FYRegexUtils.isColor(getmCancelColor())) {
            cancelButton.setTextColor(Color.parseColor(getmCancelColor()));
        }

        // Same divider rule as the confirm button. This step runs first, and the later confirm
        // step can only hide the divider further.
        if (isIsmCancelHide()) {
            cancelButton.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }



    // ------------------------------------Setter--------------------------------------------

    /**
     * 设置对话框类型
     * */
    public void setType(String type) {
        // Compared against the FY_ constants in onStart. A value that matches none of them gets
        // 330 by 280 dp.
        this.type = type;
    }

    /**
     * 设置 点击控制接口
     * */
    public void setOnContinueCancelClick(OnContinueCancelClick continueCancelClick) {
        this.continueCancelClick = continueCancelClick;
    }

    /**
     * 设置点击web回调接口
     * */
    public void setOnContinueWebClickClick(OnContinueWebClick continueWebClick) {
        this.continueWebClick = continueWebClick;
    }

    /**
     * 设置内容是否可以跳转网页
     * */
    public void setLinkWeb(boolean linkWeb) {
        this.linkWeb = linkWeb;
    }

    /**
     * 设置查找链接的开始位置
     * */
    public void setStartLen(int startLen) {
        // This offset is applied to the text after HTML parsing, so tags in the source don't count
        // toward it.
        this.startLen = startLen;
    }

    /**
     * 设置结束位置
     * */
    public void setEnLen(int enLen) {
        this.enLen = enLen;
    }
    // 取消按钮文本
    public void setmCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }
    // 是否隐藏取消按钮
    public void setIsmCancelHide(boolean cancelHide) {
        this.cancelHide = cancelHide;
    }
    // 取消按钮背景
    public void setmCanceldrawabe(Drawable cancelDrawable) {
        this.cancelDrawable = cancelDrawable;
    }
    // 取消按钮文本大小
    public void setmCancelSize(int cancelSize) {
        this.cancelSize = cancelSize;
    }
    // 取消按钮文本颜色
    public void setmCancelColor(String cancelColor) {
        this.cancelColor = cancelColor;
    }
    // 确认按钮文本
    public void setmSureStr(String sureStr) {
        this.sureStr = sureStr;
    }
    // 是否隐藏确认按钮
    public void setIsmSureHide(boolean sureHide) {
        this.sureHide = sureHide;
    }
    // 确认按钮背景
    public void setmSuredrawabe(Drawable sureDrawable) {
        this.sureDrawable = sureDrawable;
    }
    // 确认按钮文本大小
    public void setmSureSize(int sureSize) {
        this.sureSize = sureSize;
    }
    // 确认按钮文本颜色
    public void setmSureColor(String sureColor) {
        this.sureColor = sureColor;
    }

    /**
     * 设置标题字体颜色
     * */
    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }
    /**
     * 设置内容字体颜色
     * */
    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }
    /**
     * 设置是否隐藏标题
     * */
    public void setTitleHide(boolean titleHide) {
        this.titleHide = titleHide;
    }

    /**
     * 设置是否让内容居左
     * */
    public void setContentLeft(boolean contentLeft) {
        this.contentLeft = contentLeft;
    }

    /**
     * 设置是否隐藏内容
     * */
    public void setContentHide(boolean contentHide) {
        this.contentHide = contentHide;
    }
    /**
     * 设置是否隐藏内容2
     * */
    public void setContent2Hide(boolean content2Hide) {
        this.content2Hide = content2Hide;
    }
    /**
     * 设置标题字体大小
     * */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
    /**
     * 设置内容字体大小
     * */
    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }
    /**
     * 设置内容2字体大小
     * */
    public void setContent2Size(int content2Size) {
        this.content2Size = content2Size;
    }
    /**
     * 设置标题
     * */
    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }
    /**
     * 设置内容
     * */
    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }
    /**
     * 设置内容2
     * */
    public void setContent2Str(String content2Str) {
        this.content2Str = content2Str;
    }
    /**
     * 设置内容2颜色
     * */
    public void setContent2Color(String content2Color) {
        this.content2Color = content2Color;
    }
    /**
     * This is ignored when linkWeb is true, because the link path always parses HTML.
     */
    public void setHtml(boolean html) {
        this.html = html;
    }

    // ------------------------------------getter--------------------------------------------
    public boolean isTitleHide() {
        return titleHide;
    }
    public int getStartLen() {
        return startLen;
    }

    public int getEnLen() {
        return enLen;
    }

    public String getType() {
        return type;
    }

    public OnContinueCancelClick getOnContinueCancelClick() {
        return continueCancelClick;
    }

    public boolean isLinkWeb() {
        return linkWeb;
    }

    public String getTitleColor() {
        return titleColor;
    }
    public String getContentColor() {
        return contentColor;
    }

    public boolean isContentLeft() {
        return contentLeft;
    }

    public boolean isContentHide() {
        return contentHide;
    }

    public boolean isContent2Hide() {
        return content2Hide;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getContentSize() {
        return contentSize;
    }

    public int getContent2Size() {
        return content2Size;
    }

    public String getTitleStr() {
        return FYStringUtils.clearNull(titleStr);
    }

    public String getContentStr() {
        return contentStr;
    }

    public String getContent2Str() {
        return content2Str;
    }
    public String getContent2Color() {
        return content2Color;
    }
    // 取消按钮文本
    public String getmCancelStr() {
        return cancelStr;
    }
    // 是否隐藏取消按钮
    public boolean isIsmCancelHide() {
        return cancelHide;
    }
    // 取消按钮背景
    public Drawable getmCanceldrawabe() {
        return cancelDrawable;
    }
    // 取消按钮文本大小
    public int getmCancelSize() {
        return cancelSize;
    }
    // 取消按钮文本颜色
    public String getmCancelColor() {
        return cancelColor;
    }
    // 确认按钮文本
    public String getmSureStr() {
        return sureStr;
    }
    // 是否隐藏确认按钮
    public boolean isIsmSureHide() {
        return sureHide;
    }
    // 确认按钮背景
    public Drawable getmSuredrawabe() {
        return sureDrawable;
    }
    // 确认按钮文本大小
    public int getmSureSize() {
        return sureSize;
    }
    // 确认按钮文本颜色
    public String getmSureColor() {
        return sureColor;
    }
    public boolean isHtml() {
        return html;
    }
    /**
     * 点击事件监听接口
     */
    public interface OnContinueCancelClick {
        /**
         * 点击确认按钮
         */
        void onContinueClicked(String desp);

        /**
         * 点击取消按钮
         */
        void onCancelClicked(String checkXY);
    }
    /**
     * 点击内容,跳转网页
     */
    public interface OnContinueWebClick {
        /**
         * 点击内容,跳转网页
         */
        void onContinueClicked(String link);
    }

    /**
     * Ids are resolved by name on each click. The listener is called before the dialog is
     * dismissed, and it receives the fixed strings "cancel" or "msure".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("mcancel")) {
            continueCancelClick.onCancelClicked("cancel");
            // dismissAllowingStateLoss still dismisses after the host has saved its state, where a
            // plain dismiss would throw.
            dismissAllowingStateLoss();
        } else if (v.getId() == FYResUtils.getId("msure")) {
            continueCancelClick.onContinueClicked("msure");
            dismissAllowingStateLoss();
        }
    }

    /**
     * 重新定义Dialog界面
     */
    @Override
    public void onStart() {
        super.onStart();
        // The window is resized here because its attributes are only reliable once the dialog has
        // started. The background is set transparent again for the same window.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics outMetrics = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // With empty content the size is left untouched and the window keeps its default layout
        // params.
        if(!FYStringUtils.isEmpty(getContentStr())) {
            // The value "0" of the global orientation setting selects the first size table, and
            // any other value selects the second. For example, FY_BIG_DIALOG under "0" gives 485
            // by 306 dp.
            if ("0".equals(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION)) {
                if (FY_BIG_DIALOG.equals(type)) {
                    // Sizes are given in dp and converted to pixels against the current top
                    // activity, so that activity must exist while the dialog starts.
                    lp.width = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 485); // 宽度
                    lp.height = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 306); // 高度
                } else if (FY_SMALL_DIALOG.equals(type)) {
                    lp.width = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 330); // 宽度
                    lp.height = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 230); // 高度
                } else if (FY_OVER_BIG_DIALOG.equals(type)){
                    lp.width = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 485); // 宽度
                    lp.height = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 289); // 高度
                } else {
                    lp.width = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 330); // 宽度
                    lp.height = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 280); // 高度
                }
            } else {
                // Big and over-big only set the width here. The height keeps whatever value the
                // window attributes already held.
                if (FY_BIG_DIALOG.equals(type) || FY_OVER_BIG_DIALOG.equals(type)) {
                    lp.width = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 330); // 宽度
                } else if (FY_SMALL_DIALOG.equals(type)) {
                    lp.width = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 330); // 宽度
                    lp.height = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 230); // 高度
                } else {
                    lp.width = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 330); // 宽度
                    lp.height = FYDisplayUtil.dpToPxInt(
                            FYAPP.getInstance().getTopActivity(), 280); // 高度
                }
            }
        }
        // Changes to lp take effect only once they are written back to the window.
        dialogWindow.setAttributes(lp);//设置生效
    }
}
