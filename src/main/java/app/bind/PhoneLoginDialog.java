/*
 * Runs a manual account-and-password login dialog. onCreateView inflates the layout by resource
 * name and initViews wires every view. Two text watchers keep the login button enabled only while
 * both fields hold text, and switch its background between a full-alpha and a half-alpha tinted
 * drawable. onClick picks its action by comparing the clicked id with ids looked up by name. Login
 * sends both fields to AccountApiClient and, on a "0" status, fills the shared SessionState and
 * hands it to AccountManager. Close reports status 310202 to the registered bind callback,
 * register opens the register dialog, and the clear icons empty a field. onStart centres the
 * window at a fixed 335 dp width.
 */
package app.bind;

import app.account.AccountManager;
import app.sdk.data.LocalizedResponse;
import app.sdk.data.LoginResult;
import app.sdk.data.RuntimeConfig;
import app.sdk.data.SessionState;

import analytics.EventReporter;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;

import listener.AccountCallback;
import listener.BindCallbackHolder;

import privacy.account.AccountApiClient;

import ui.DialogHelper;

/**
 * 手机号登录界面
 */
public class PhoneLoginDialog extends DialogFragment implements View.OnClickListener {
    private EditText usernameInput;
    private EditText passwordInput;
    private ImageView closeIcon;
    private ImageView clearUsernameIcon;
    private ImageView clearPasswordIcon;
    private TextView registerText;
    private RelativeLayout closeLayout;
    private Button loginButton;
    /**
     * Both backgrounds are built from the same drawable resource with the same tint. They differ
     * only in the alpha that the code sets on them.
     */
    private Drawable enabledBackground;
    private Drawable disabledBackground;

    private void initExtras() {
    }

    private void initViews(View root) {
        // Fires a display event every time the views are built, reusing the event id that the
        // auto-login dialog sends.
        EventReporter.newBuilder().eventId("13008").desc("页面显示-登录页面").report();
        enabledBackground = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        enabledBackground.setColorFilter(Color.parseColor("#ED1C24"), PorterDuff.Mode.SRC_ATOP);

        disabledBackground = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        disabledBackground.setColorFilter(Color.parseColor("#ED1C24"), PorterDuff.Mode.SRC_ATOP);
        // 128 of the 255 alpha range gives the disabled button a half-transparent look.
        disabledBackground.setAlpha(128);

        usernameInput = root.findViewById(FYResUtils.getId("et_username"));
        passwordInput = root.findViewById(FYResUtils.getId("et_password"));
        loginButton = root.findViewById(FYResUtils.getId("zoom_login"));
        closeIcon = root.findViewById(FYResUtils.getId("fysp_frist_close"));
        registerText = root.findViewById(FYResUtils.getId("register"));
        closeIcon.setOnClickListener(this);
        closeLayout = root.findViewById(FYResUtils.getId("fysp_login_close_relayout"));

        clearUsernameIcon = root.findViewById(FYResUtils.getId("iv_clear1"));
        clearPasswordIcon = root.findViewById(FYResUtils.getId("iv_clear2"));


        clearUsernameIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The button starts with the dimmed background, matching the two empty fields.
        loginButton.setBackground(disabledBackground);

        closeLayout.setOnClickListener(this);
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only while both fields are non-empty. For example,
                // username "a" with an empty password stays disabled; typing "1" into the password
                // then triggers the other watcher, which enables it. Lengths are not trimmed here,
                // so a field of spaces counts as filled even though onClick trims it.
                if (s.toString().length() != 0) {
                    clearUsernameIcon.setVisibility(View.VISIBLE);
                    if (passwordInput.getText().toString().length() != 0) {
                        loginButton.setEnabled(true);
                        // Alpha is reset to 255 on every pass because the same drawable objects
                        // are reused for each state change.
                        enabledBackground.setAlpha(255);
                        loginButton.setBackground(enabledBackground);
                    } else {
                        loginButton.setEnabled(false);
                        disabledBackground.setAlpha(128);
                        loginButton.setBackground(disabledBackground);
                    }
                } else {
                    loginButton.setEnabled(false);
                    disabledBackground.setAlpha(128);
                    clearUsernameIcon.setVisibility(View.GONE);
                    loginButton.setBackground(disabledBackground);
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Mirrors the username watcher with the roles swapped, so either field's change
                // rechecks the other.
                if (s.toString().length() != 0) {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                    if (usernameInput.getText().toString().length() != 0) {
                        enabledBackground.setAlpha(255);
                        loginButton.setEnabled(true);
                        loginButton.setBackground(enabledBackground);
                    } else {
                        loginButton.setEnabled(false);
                        disabledBackground.setAlpha(128);
                        loginButton.setBackground(disabledBackground);
                    }
                } else {
                    clearPasswordIcon.setVisibility(View.GONE);
                    loginButton.setEnabled(false);
                    disabledBackground.setAlpha(128);
                    loginButton.setBackground(disabledBackground);
                }
            }
        });
        // The register link shows only when the config value is exactly "1". Any other value,
        // including null, hides it.
        if ("1".equals(RuntimeConfig.getInstance().getEnableRegist())) {
            registerText.setVisibility(View.VISIBLE);
        } else {
            registerText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so each name here must match the one used in
        // initViews or the branch never matches.
        int viewId = v.getId();
        if (viewId == FYResUtils.getId("zoom_login")) {
            EventReporter.newBuilder().eventId("13003").desc("登录业务-点击登录按钮").report();
            // Both values are trimmed before sending, e.g. " bob " is sent as "bob".
            String username = usernameInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            // Disabled while the request is in flight to block repeated submits.
            loginButton.setEnabled(false);
            AccountApiClient.getInstance().loginWithAccount(username, password, new AccountCallback() {
                @Override
                public void onResult(LocalizedResponse response) {
                    // Re-enabled for every result. On a non-"0" status nothing else happens here
                    // and the dialog stays open for another try.
                    loginButton.setEnabled(true);
                    if ("0".equals(String.valueOf(response.getStatus()))) {
                        String userId = String.valueOf(response.getDataValue("user_id"));
                        String token = String.valueOf(response.getDataValue("token"));
                        String age = String.valueOf(response.getDataValue("age"));
                        String isCertificate = String.valueOf(response.getDataValue("isCertificate"));
                        String idNoUserName = String.valueOf(response.getDataValue("idNoUserName"));
                        String userName = String.valueOf(response.getDataValue("userName"));
                        String userType = String.valueOf(response.getDataValue("user_type"));

                        SessionState session = SessionState.getInstance();
                        session.setUserId(userId);
                        // The trimmed password the user typed is what goes into the session.
                        session.setPassword(password);
                        session.setAccountName(userName);
                        session.setRealName(idNoUserName);
                        session.setToken(token);
                        session.setCertificateState(isCertificate);
                        session.setLastError("");
                        session.setAge(age);
                        session.setUserType(userType);

                        // false here, against true in the auto-login dialog.
                        AccountManager.getInstance().handleLoginResult(session, false);
                        dismissAllowingStateLoss();
                    }
                }
            });
        } else if (viewId == FYResUtils.getId("fysp_frist_close") || viewId == FYResUtils.getId("fysp_login_close_relayout")) {
            // The close icon and its surrounding layout share this path. The dialog closes, and
            // then a LoginResult with status 310202 goes to the bind callback.
            EventReporter.newBuilder().eventId("13003").desc("登录业务-点击登录关闭按钮").chain("login").report();
            dismissAllowingStateLoss();
            LoginResult result = new LoginResult();
            result.setStatus(310202);
            // With no callback registered, closing only dismisses the dialog and nothing is
            // notified.
            if (BindCallbackHolder.getInstance().getCallback() != null) {
                BindCallbackHolder.getInstance().getCallback().loginCallback(result);
            }
        } else if (viewId == FYResUtils.getId("register")) {
            // 注册
            dismissAllowingStateLoss();
            // Closes this dialog before opening the register dialog, so the two are not stacked.
            DialogHelper.showRegister();
        } else if (viewId == FYResUtils.getId("iv_clear2")) {
            // Setting empty text fires the password watcher, which hides this icon and disables
            // the login button.
            passwordInput.setText("");
        } else if (viewId == FYResUtils.getId("iv_clear1")) {
            // Setting empty text fires the username watcher, which hides this icon and disables
            // the login button.
            usernameInput.setText("");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //点击外部不dismiss
        dialog.setCanceledOnTouchOutside(false);

        //对话框的返回事件拦截 点击返回键按钮不dismiss
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // Consuming the BACK key-down keeps the login dialog open. Only the close controls
                // dismiss it.
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN;

            }
        });

        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(FYResUtils.getLayoutId("fysp_phone_login"), container, false);
        initViews(root);
        initExtras();
        root.getRootView();
        return root;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied after super.onStart, once the dialog and its window exist.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metric = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width is a fixed 335 dp converted for the top activity's display. The height keeps
        // the window's existing value.
        layoutParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 335.0F);
        window.setAttributes(layoutParams);
    }
}
