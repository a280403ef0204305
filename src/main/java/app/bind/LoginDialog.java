/*
 * Collects a username and password and submits them to AccountApiClient.registerAccount.
 * onCreateDialog builds a title-less dialog that ignores back presses and outside touches.
 * onCreateView inflates the layout and has initViews look up the views, wire clicks and attach
 * text watchers. The watchers keep the register button usable only while both fields have text.
 * onClick then handles submit, close and clear taps, and onStart centres the window at a fixed
 * width.
 */
package app.bind;

import app.sdk.data.LocalizedResponse;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import analytics.EventReporter;
import listener.AccountCallback;
import privacy.account.AccountApiClient;
import ui.DialogHelper;

public class LoginDialog extends DialogFragment implements View.OnClickListener {
    private EditText usernameInput;
    private EditText passwordInput;
    private Button registerButton;
    private ImageView closeImage;
    private RelativeLayout closeLayout;
    private TextView backView;
    private ImageView clearUsernameButton;
    private ImageView clearPasswordButton;
    /**
     * Both backgrounds come from the same drawable resource with the same tint. They differ only
     * by alpha: 255 for the enabled look and 128 for the disabled one.
     */
    private Drawable enabledBackground;
    private Drawable disabledBackground;

    private void initData() {
    }

    private void initViews(View view) {
        // Each background is loaded separately and tinted with SRC_ATOP, so the tint colour
        // replaces the drawable's own colour while its shape and transparency stay.
        enabledBackground = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        enabledBackground.setColorFilter(Color.parseColor("#ED1C24"), PorterDuff.Mode.SRC_ATOP);
        disabledBackground = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        disabledBackground.setAlpha(128);
        disabledBackground.setColorFilter(Color.parseColor("#ED1C24"), PorterDuff.Mode.SRC_ATOP);

        clearUsernameButton = view.findViewById(FYResUtils.getId("iv_clear1"));
        clearPasswordButton = view.findViewById(FYResUtils.getId("iv_clear2"));

        clearUsernameButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        usernameInput = view.findViewById(FYResUtils.getId("et_username"));
        passwordInput = view.findViewById(FYResUtils.getId("et_password"));
        registerButton = view.findViewById(FYResUtils.getId("zoom_login"));
        closeImage = view.findViewById(FYResUtils.getId("fysp_frist_close"));
        backView = view.findViewById(FYResUtils.getId("loginBack"));
        backView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        closeLayout = view.findViewById(FYResUtils.getId("fysp_login_close_relayout"));
        registerButton.setOnClickListener(this);
        // Only the disabled look is applied here, since both fields are empty when the view is
        // built; the text watchers below change the look from then on.
        registerButton.setBackground(disabledBackground);
        closeLayout.setOnClickListener(this);

        // Both watchers keep one rule: the register button is enabled only when neither field is
        // empty, and each clear icon shows only while its own field has text.
        usernameInput.addTextChangedListener(new TextWatcher() { // 添加文本变化监听器
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The field keeps only letters and digits, at most 30 of them. For example, "ab-c"
                // is rewritten as "abc".
                if (editable.toString().length() != 0) {
                    clearUsernameButton.setVisibility(View.VISIBLE);
                    String content = editable.toString();
                    String dstr = stripInvalidChars(content);
                    if (!dstr.equals(content) || dstr.length() > 30) {
                        // setText runs this watcher again. The second time the text is already
                        // clean, so it does not loop, and that run sets the buttons. The cursor is
                        // then moved to the end of the new text.
                        usernameInput.setText(dstr.substring(0, Math.min(dstr.length(), 30)));
                        usernameInput.setSelection(usernameInput.getText().length());
                        return;
                    }
                    // Reaching this point means the username is already clean. For example,
                    // username "abc" with password "x" enables the button, while an empty password
                    // falls through to the disabled branch below.
                    if (passwordInput.getText().toString().length() != 0) {
                        registerButton.setEnabled(true); // 设置按钮可用
                        enabledBackground.setAlpha(255); // 设置为不透明
                        registerButton.setBackground(enabledBackground); // 设置按钮背景为为可用背景
                        return;
                    }
                } else {
                    clearUsernameButton.setVisibility(View.GONE);
                }
                registerButton.setEnabled(false); // 设置按钮不可用
                disabledBackground.setAlpha(128); // 设置背景为半透明
                registerButton.setBackground(disabledBackground); // 设置按钮背景为不可用背景
            }
        });

        // Unlike the username, the password text is neither filtered nor shortened as it is typed;
        // its length is checked only when the button is tapped.
        passwordInput.addTextChangedListener(new TextWatcher() { // 添加文本变化监听器
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    if (usernameInput.getText().toString().length() != 0) {
                        registerButton.setEnabled(true); // 设置按钮可用
                        enabledBackground.setAlpha(255); // 设置为不透明
                        registerButton.setBackground(enabledBackground); // 设置按钮背景为为可用背景
                        return;
                    }
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
                registerButton.setEnabled(false); // 设置按钮不可用
                disabledBackground.setAlpha(128); // 设置背景为半透明
                registerButton.setBackground(disabledBackground); // 设置按钮背景为不可用背景
            }
        });
    }

    /**
     * Removes every character outside ASCII letters and digits, so "a b_1" becomes "ab1" and an
     * empty string stays empty. The pattern is compiled again on each call.
     */
    public String stripInvalidChars(String content) {
        String reg = "[^a-zA-Z0-9]";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(content);
        return matcher.replaceAll("");
    }


    /**
     * One listener serves every clickable view. It compares the tapped view's id with ids looked
     * up by resource name on each click.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == FYResUtils.getId("zoom_login")) {
            EventReporter.newBuilder().eventId("13004").desc("登录业务-点击注册按钮").report();
            String usernameStr = usernameInput.getText().toString().trim();
            String passwordStr = passwordInput.getText().toString().trim();
            // The trimmed password must be 8 to 16 characters long. A 7-character password shows
            // the toast and nothing is sent.
            if (passwordStr.length() < 8 || passwordStr.length() > 16) {
                FYBaseToast.show("密码要求为8~16位同时包含字母、数字的字符串，请重输");
                return;
            }
            // The button stays disabled while the request is pending, so repeated taps send one
            // request. The callback turns it back on whatever the result.
            registerButton.setEnabled(false); // 设置按钮不可用
            AccountApiClient.getInstance().registerAccount(usernameStr, passwordStr, new AccountCallback() {
                @Override
                public void onResult(LocalizedResponse response) {
                    registerButton.setEnabled(true); // 设置按钮可用
                    int status = response.getStatus();
                    // Status 0 counts as success: DialogHelper is told registration finished and
                    // the dialog closes. Any other status leaves the dialog open with its input
                    // intact.
                    if ("0".equals(String.valueOf(status))) {
                        DialogHelper.onRegisterFinished();
                        dismissAllowingStateLoss();
                    }
                }
            });
        } else if (viewId == FYResUtils.getId("fysp_frist_close")) {
            dismissAllowingStateLoss();
            DialogHelper.onRegisterFinished();
        } else if (viewId == FYResUtils.getId("fysp_login_close_relayout")) {
            dismissAllowingStateLoss();
            DialogHelper.onRegisterFinished();
        } else if (viewId == FYResUtils.getId("loginBack")) {
            dismissAllowingStateLoss();
            DialogHelper.onRegisterFinished();
        } else if (viewId == FYResUtils.getId("iv_clear2")) {
            passwordInput.setText("");
        } else if (viewId == FYResUtils.getId("iv_clear1")) {
            usernameInput.setText("");
        }
    }

    /**
     * Builds a title-less dialog with a transparent window that cannot be dismissed by touching
     * outside it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key on press keeps it from cancelling the dialog, so the
                // dialog closes only through the views handled in onClick.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first, because it is where every view field is looked up and wired.
        View view = inflater.inflate(FYResUtils.getLayoutId("fysp_phone_register"), container, false);
        initViews(view);
        initData();
        // The layout is inflated without being attached, so getRootView returns the inflated
        // layout itself; tapping its empty area hides the soft keyboard.
        View rootView = view.getRootView();
        // 点击空白处隐藏软键盘
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果手机系统为6.0及以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width is fixed at 335 dp, converted to pixels with the top activity's metrics. The
        // height keeps the window's existing value, and the window is centred.
        layoutParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 335);
        dialogWindow.setAttributes(layoutParams);
    }

}
