/*
 * A centered modal dialog fragment with a title, a main text, a second text and confirm and cancel
 * buttons, configured through setters before it is shown. onCreateView inflates
 * "fybase_over_big_popdialog_view", binds the views by resource name and runs the setup methods
 * once. The main text can be plain, HTML, or HTML whose links become click spans that pass their
 * URL to a separate web listener instead of opening it. Back presses and outside touches are
 * ignored, so only the two buttons close the dialog, after notifying the button listener. onStart
 * picks the window size from the type field and a configured orientation value, and only when
 * there is main text.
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
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

//超大弹窗
public class FYOverBigPopDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Filled by bindViews and null before onCreateView.
     */
    private TextView titleView;
    private TextView contentView;
    private TextView content2View;
    private Button sureButton;
    private Button cancelButton;
    private View verticalLine;

    //title
    private String titleStr;
    private String titleColor;
    private int titleSize;

    /**
     * Selects the window size in onStart. It is compared against the constants below with the
     * constant on the left, so a null type is accepted and gets the default size.
     */
    private String type;
    public static final String FY_OVER_BIG_DIALOG = "FY_OVER_BIG_DIALOG";
    public static final String FY_BIG_DIALOG = "FY_BIG_DIALOG";
    public static final String FY_SMALL_DIALOG = "FY_SMALL_DIALOG";
    /**
     * No branch in onStart names FY_ADAPTIVE_DIALOG, so it gets the same default sizes as an
     * unknown or null type.
     */
    public static final String FY_ADAPTIVE_DIALOG = "FY_ADAPTIVE_DIALOG";

    //title
    private boolean titleHide;

    //content
    private String contentStr;
    private String contentColor;
    private int contentSize;
    private boolean contentHide;
    /**
     * When true, setupContent always parses contentStr as HTML and converts its links, whatever
     * the html flag says.
     */
    private boolean linkWeb;
    /**
     * Only ever sets LEFT gravity; false keeps the layout's gravity.
     */
    private boolean contentLeft;
    private String content2Str;
    private String content2Color;
    private int content2Size;
    private boolean content2Hide;

    //sure
    private String mSureStr;
    private String mSureColor;
    private int mSureSize;
    private Drawable sureDrawable;
    private boolean ismSureHide;

    //cancel
    private String mCancelStr;
    private String mCancelColor;
    private int mCancelSize;
    private Drawable mCancelDrawable;
    private boolean ismCancelHide;

    /**
     * Offset into the rendered text where link conversion begins. The end of the range is taken as
     * the raw content string's length.
     */
    private int startLen;
    private int enLen;
    /**
     * Receives the URL of a tapped link. It must be set whenever linkWeb is on and the text
     * contains links.
     */
    private OnContinueWebClick webClickListener;

    /**
     * Parse contentStr as HTML; consulted only when linkWeb is off.
     */
    private boolean html;

    private OnContinueCancelClick cancelClickListener;
    /**
     * Button callbacks: continue receives "msure" and cancel receives "cancel".
     */
    public interface OnContinueCancelClick {
        void onContinueClicked(String s);
        void onCancelClicked(String s);
    }
    public interface OnContinueWebClick {
        void onContinueClicked(String s);
    }


    /**
     * The layout must declare ids named title, content, content2, msure, mcancel and verticalline.
     * This fragment handles clicks on both buttons.
     */
    private void bindViews(View root) {
        this.titleView = root.findViewById(FYResUtils.getId("title"));
        this.contentView = root.findViewById(FYResUtils.getId("content"));
        this.content2View = root.findViewById(FYResUtils.getId("content2"));
        this.sureButton = root.findViewById(FYResUtils.getId("msure"));
        this.cancelButton = root.findViewById(FYResUtils.getId("mcancel"));
        this.verticalLine = root.findViewById(FYResUtils.getId("verticalline"));
        RelativeLayout fyTopBar = root.findViewById(FYResUtils.getId("titlebg"));
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Overrides the layout only for non-empty text and a non-zero size in dip. Hiding sets GONE
     * only, so a title that is not hidden keeps the layout's visibility.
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
        if(isTitleHide()){
            this.titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Parses rawText as HTML: legacy mode on API 24 and later, the one-argument form before that.
     * It shows the result with LinkMovementMethod so taps reach clickable spans, then rebuilds the
     * text. A copy is stripped of all spans, and each URLSpan found between startLen and endLen is
     * re-added at the same place as an FYNoLineClickSpan that hands its URL to webClickListener.
     * Example: with startLen 10 and a 40-character content string, only links overlapping offsets
     * 10 to 40 of the rendered text become clickable.
     */
    private void applyClickableLinks(Context context, String rawText, int startLen, int endLen) {
        Spanned text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text =  Html.fromHtml(rawText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            text =  Html.fromHtml(rawText);
        }
        contentView.setText(text);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The cast relies on the TextView holding its text as a Spannable once a movement method
        // has been set.
        Spannable spans = (Spannable) contentView.getText();
        // getSpans returns spans that overlap the range, so a link straddling startLen is still
        // included.
        URLSpan[] urls = spans.getSpans(startLen, endLen, URLSpan.class);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // After clearing, only the click spans added below remain; bold, colour and any other
        // spans from the HTML are dropped from the final text.
        spannable.clearSpans();
        for (final URLSpan span : urls) {
            // Positions are read from spans, the TextView's copy, because that is where the
            // URLSpan objects are still attached.
            int start = spans.getSpanStart(span);
            int end = spans.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            final String url = span.getURL();
            // The URL is captured per span, so each link reports its own address. Nothing here
            // opens a browser; the listener decides what to do.
            FYNoLineClickSpan clickableSpan = new FYNoLineClickSpan() {
                @Override
                public void onClick(View view) {
                    webClickListener.onContinueClicked(url);
                }
            };
            spannable.setSpan(clickableSpan, start, end, flags);
            spannable.removeSpan(span);
        }

        // Replacing the text keeps the LinkMovementMethod set above, so the new click spans
        // receive taps.
        contentView.setText(spannable);
    }

    /**
     * Empty content leaves the layout's text. Link mode passes applyClickableLinks the range from
     * startLen to the full string length; length() is only reached after the emptiness check.
     * Otherwise the view gets a vertical scrollbar and scrolling movement, and shows either parsed
     * HTML or the raw string depending on html. LinkMovementMethod extends
     * ScrollingMovementMethod, so linked text scrolls as well.
     */
    private void setupContent() {
        CharSequence s = this.getContentStr();
        int contentSize = this.getContentSize();

        if(!FYStringUtils.isEmpty(s)) {
            if (linkWeb) {
                applyClickableLinks(FYAPP.getInstance().getApplication(), getContentStr(), getStartLen(), getContentStr().length());
            } else {
                contentView.setVerticalScrollBarEnabled(true);
                contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                if (html) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentView.setText(Html.fromHtml(s.toString(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        contentView.setText(Html.fromHtml(s.toString()));
                    }
                } else {
                    contentView.setText(s);
                }
            }
        }

        if (contentSize != 0) {
            this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize);
        }
        // Unlike the title, the content is forced VISIBLE when it is not hidden.
        if(isContentHide()){
            this.contentView.setVisibility(View.GONE);
        }else {
            this.contentView.setVisibility(View.VISIBLE);
        }
        if(contentLeft){
            this.contentView.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Plain text only, with no HTML or links. Hiding it does not touch verticalLine.
     */
    private void setupContent2() {
        String s = this.getContent2Str();
        int content2Size = this.getContent2Size();
        boolean isHide = this.isContent2Hide();
        if(!FYStringUtils.isEmpty(s)) {
            this.content2View.setText(s);
        }
        if (content2Size != 0) {
            this.content2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content2Size);
        }
        if(isHide){
            this.content2View.setVisibility(View.GONE);
        }else {
            this.content2View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding the sure button also hides verticalLine, and nothing in this class shows the line
     * again.
     */
    private void setupSureButton() {
        String sureStr = this.getmSureStr();
        int contentSize = this.getContentSize();
        if (!FYStringUtils.isEmpty(sureStr)) {
            this.sureButton.setText(sureStr);
        }
        if (contentSize != 0) {
            this.sureButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize);
        }
        if(isIsmSureHide()){
            this.sureButton.setVisibility(View.GONE);
            this.verticalLine.setVisibility(View.GONE);
        }else {
            this.sureButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rules as setupSureButton: hiding either button hides verticalLine.
     */
    private void setupCancelButton() {
        String cancelStr = this.getmCancelStr();
        int contentSize = this.getContentSize();
        if (!FYStringUtils.isEmpty(cancelStr)) {
            this.cancelButton.setText(cancelStr);
        }
        if (contentSize != 0) {
            this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize);
        }
        if(ismCancelHide){
            this.cancelButton.setVisibility(View.GONE);
            this.verticalLine.setVisibility(View.GONE);
        }else {
            this.cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outside touches do not cancel the dialog, there is no title bar, and the window background
     * is transparent so the layout's shape shows.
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
                // other key events fall through.
                if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                        (event.getAction() == KeyEvent.ACTION_DOWN)) {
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
        // FLAG_LAYOUT_IN_SCREEN lets the window be placed within the whole screen rather than only
        // the area left by system decorations.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        View view = inflater.inflate(FYResUtils.getLayoutId("fybase_over_big_popdialog_view"), container, false);
        // bindViews must run first because every setup method dereferences the bound views.
        this.bindViews(view);
        this.setupTitle();
        this.setupContent();
        this.setupContent2();
        this.setupCancelButton();
        this.setupSureButton();
        return view;
    }

    /**
     * Sizes are values passed to FYDisplayUtil.dpToPxInt with the top activity. With no main text,
     * width and height keep the window's existing values. With text and the orientation value "0":
     * BIG gives 485x306, OVER_BIG 485x310, SMALL 330x230, and anything else 330x280. With any
     * other orientation value: SMALL gives 330x230, BIG and OVER_BIG get only a 330 width, and
     * anything else 330x280.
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
        String contentStr = getContentStr();
        if(!FYStringUtils.isEmpty(contentStr)){
            // FY_GAME_ORIENTATION is compared with the literal first, so a null value takes the
            // else branch.
            if("0".equals(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION)){
                if(FY_BIG_DIALOG.equals(type)){
                    windowParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 485);
                    windowParams.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 306);
                }else if(FY_SMALL_DIALOG.equals(type)){
                    windowParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
                    windowParams.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 230);
                }else if(FY_OVER_BIG_DIALOG.equals(type)){
                    windowParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 485);
                    windowParams.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 310);
                }else {
                    windowParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
                    windowParams.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 280);
                }
            }else {
                // Only the width is set for these two types; the height stays whatever the window
                // attributes already held.
                if(FY_BIG_DIALOG.equals(type)||FY_OVER_BIG_DIALOG.equals(type)){
                    windowParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
                }else if(FY_SMALL_DIALOG.equals(type)){
                    windowParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
                    windowParams.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 230);
                }else {
                    windowParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 330);
                    windowParams.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 280);
                }

            }
        }
        window.setAttributes(windowParams);
    }

    /**
     * Dispatches on the resolved view id. Cancel reports "cancel" and sure reports "msure", then
     * dismissAllowingStateLoss closes the dialog even after the host has saved its state. The
     * button listener must be registered before either button is tapped. Other ids return without
     * dismissing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id ==FYResUtils.getId("mcancel")) {
            //取消
            cancelClickListener.onCancelClicked("cancel");
        } else if (id == FYResUtils.getId("msure")) {
            cancelClickListener.onContinueClicked("msure");
        } else {
            return;
        }
        dismissAllowingStateLoss();
    }

    public OnContinueCancelClick getOnContinueCancelClick() {
        return cancelClickListener;
    }

    public void setOnContinueCancelClick(OnContinueCancelClick click) {
        this.cancelClickListener = click;
    }

    /**
     * Listener for link spans only; it is separate from the button listener above.
     */
    public void setOnContinueWebClickClick(OnContinueWebClick click) {
        this.webClickListener = click;
    }

    public String getTitleStr() {
        return FYStringUtils.clearNull(titleStr);
    }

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

    /**
     * Stores the raw string. setupContent treats it as plain text, HTML or linked HTML depending
     * on linkWeb and html.
     */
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


    public boolean isIsmCancelHide() {
        return ismCancelHide;
    }

    public void setIsmCancelHide(boolean ismCancelHide) {
        this.ismCancelHide = ismCancelHide;
    }


    public String getContent2Str() {
        return content2Str;
    }

    public void setContent2Str(String content2Str) {
        this.content2Str = content2Str;
    }

    public String getContent2Color() {
        return content2Color;
    }

    public void setContent2Color(String content2Color) {
        this.content2Color = content2Color;
    }

    public int getContent2Size() {
        return content2Size;
    }

    public void setContent2Size(int content2Size) {
        this.content2Size = content2Size;
    }

    public boolean isContent2Hide() {
        return content2Hide;
    }

    public void setContent2Hide(boolean content2Hide) {
        this.content2Hide = content2Hide;
    }

    /**
     * Takes effect only if set before onCreateView; when on, startLen sets where link conversion
     * begins.
     */
    public void setLinkWeb(boolean web) {
        this.linkWeb = web;
    }

    public boolean isLinkWeb() {
        return linkWeb;
    }

    /**
     * Offset into the rendered text; 0 converts links from the beginning.
     */
    public void setStartLen(int start) {
        this.startLen = start;
    }

    public void setContentLeft(boolean left) {
        this.contentLeft = left;
    }

    public boolean isContentLeft() {
        return contentLeft;
    }

    public Drawable getmSuredrawabe() {
        return sureDrawable;
    }

    public void setmSuredrawabe(Drawable sureDrawable) {
        this.sureDrawable = sureDrawable;
    }

    public Drawable getmCanceldrawabe() {
        return mCancelDrawable;
    }

    public void setmCanceldrawabe(Drawable mCancelDrawable) {
        this.mCancelDrawable = mCancelDrawable;
    }

    public int getStartLen() {
        return startLen;
    }

    public void setEnLen(int posEn) {
        this.enLen = posEn;
    }

    public int getEnLen() {
        return enLen;
    }

    /**
     * Has no effect when linkWeb is on, because link mode parses HTML regardless.
     */
    public void setHtml(boolean html) {
        this.html = html;
    }

    public boolean isHtml() {
        return html;
    }

    public String getType() {
        return type;
    }

    /**
     * Expected to be one of the FY_*_DIALOG constants. It is read only in onStart, so a change
     * applies on the dialog's next start.
     */
    public void setType(String type) {
        this.type = type;
    }
}
