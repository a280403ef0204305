/*
 * Shows the signed-in account's name, real-name and age status, and two version labels, and routes
 * taps to account switching, real-name verification or account binding. onCreateView first sets up
 * the views and hides rows according to RuntimeConfig flags. It then calls loadAccountStatus,
 * which shows the cached account name and requests account info with the session token. The reply
 * updates SdkConfig's bind flags and the real-name rows, and stores the certificate state that the
 * real-name click checks later. The dialog ignores back presses and outside touches; the back
 * views finish the top activity instead.
 */
package app.bind;

import app.sdk.data.ConfigHolder;
import app.sdk.data.LocalizedResponse;
import app.sdk.data.RuntimeConfig;
import app.sdk.data.SdkConfig;
import app.sdk.data.SessionState;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

import analytics.EventReporter;
import listener.AccountCallback;
import privacy.account.AccountApiClient;
import privacy.account.Navigator;
import session.AppExitManager;

public class UserCenterFragment extends DialogFragment implements View.OnClickListener {
    private TextView switchAccountView;
    private TextView switchButton;
    private TextView realnameStatus;
    private TextView ageStatus;
    private ImageView backImage;
    private RelativeLayout backLayout;
    private RelativeLayout ageBindLayout;
    private RelativeLayout realnameBindLayout;
    private RelativeLayout accountBindLayout;
    private TextView combineSdkVersion;
    private TextView sdkVersion;
    /**
     * Holds isCertificate from the last successful account-info reply. It stays empty until a
     * reply arrives, so before then the real-name click depends only on the cached name.
     */
    private String certificateState = "";
    private ImageView realnameBackImage;

    private void loadAccountStatus() {
        // The account name is shown right away. The rest of the screen fills in when the account
        // info response arrives.
        switchAccountView.setText(SessionState.getInstance().getAccountName());
        String token = SessionState.getInstance().getToken();
        // The callback runs later and writes into the views found by initViews, so those views
        // must exist before this call.
        AccountApiClient.getInstance().fetchAccountInfo(token, new AccountCallback() {
            @Override
            public void onResult(LocalizedResponse response) {
                int status = response.getStatus();
                if ("0".equals(String.valueOf(status))) {
                    // Every reply value is converted with String.valueOf, and the six bind flags
                    // are stored in SdkConfig as received.
                    String age = String.valueOf(response.getDataValue("age"));
                    String isCertificate = String.valueOf(response.getDataValue("isCertificate"));
                    certificateState = isCertificate;
                    String isQQBind = String.valueOf(response.getDataValue("is_qq_bind"));
                    String isWechatBind = String.valueOf(response.getDataValue("is_wechat_bind"));
                    String isMobileBind = String.valueOf(response.getDataValue("is_mobile_bind"));
                    String isGoogleBind = String.valueOf(response.getDataValue("is_google_bind"));
                    String isFacebookBind = String.valueOf(response.getDataValue("is_facebook_bind"));
                    String isTapTapBind = String.valueOf(response.getDataValue("is_taptap_bind"));
                    SdkConfig.getInstance().setMobileBind(isMobileBind);
                    SdkConfig.getInstance().setQqBind(isQQBind);
                    SdkConfig.getInstance().setWechatBind(isWechatBind);
                    SdkConfig.getInstance().setGoogleBind(isGoogleBind);
                    SdkConfig.getInstance().setFacebookBind(isFacebookBind);
                    SdkConfig.getInstance().setTaptapBind(isTapTapBind);
                    String realName = String.valueOf(response.getDataValue("idNoUserName"));
                    // isCertificate picks one of three displays. "0" shows the masked name and age
                    // and locks the real-name row; "-1" shows unverified and leaves the row
                    // clickable; any other value shows in-progress with the row locked.
                    if ("0".equals(isCertificate)) {
                        if (!FYStringUtils.isEmpty(realName)) {
                            // Masking keeps only the last character, so "ABC" becomes "*C". A name
                            // of two characters or fewer drops its first character instead: "AB"
                            // becomes "*B" and "A" becomes "*".
                            realName = realName.length() > 2 ? "*" + realName.substring(realName.length() - 1, realName.length()) : "*" + realName.substring(1, realName.length());
                            realnameStatus.setText(realName);
                            realnameStatus.setTextColor(Color.parseColor("#333333"));
                            SessionState.getInstance().setCertificateState("0");
                        }
                        ageStatus.setText(age + "岁");
                        ageStatus.setTextColor(Color.parseColor("#333333"));
                        realnameBindLayout.setEnabled(false);
                        realnameBackImage.setVisibility(View.GONE);
                    } else if ("-1".equals(isCertificate)) {
                        realnameStatus.setText("未认证");
                        realnameStatus.setTextColor(Color.parseColor("#999999"));
                        // With no verification the age row is hidden, and the real-name row stays
                        // clickable with its arrow shown.
                        ageBindLayout.setVisibility(View.GONE);
                        realnameBindLayout.setEnabled(true);
                        realnameBackImage.setVisibility(View.VISIBLE);
                    } else {
                        realnameStatus.setText("认证中");
                        realnameStatus.setTextColor(Color.parseColor("#fff77e23"));
                        ageBindLayout.setVisibility(View.GONE);
                        realnameBindLayout.setEnabled(false);
                        realnameBackImage.setVisibility(View.GONE);
                    }
                    return;
                }
                // On a failed reply the screen falls back to the real name cached in SessionState.
                // A cached name is masked the same way and marks the session verified; otherwise
                // the unverified state is shown.
                String realName = SessionState.getInstance().getRealName();
                if (!FYStringUtils.isEmpty(realName)) {
                    realName = realName.length() > 2 ? "*" + realName.substring(realName.length() - 1, realName.length()) : "*" + realName.substring(1, realName.length());
                    realnameStatus.setText(realName);
                    realnameStatus.setTextColor(Color.parseColor("#333333"));
                    SessionState.getInstance().setCertificateState("0");
                } else {
                    realnameStatus.setText("未认证");
                    realnameStatus.setTextColor(Color.parseColor("#999999"));
                    ageBindLayout.setVisibility(View.GONE);
                    realnameBindLayout.setEnabled(true);
                    realnameBackImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initViews(View view) {
        backImage = view.findViewById(FYResUtils.getId("iv_back"));
        backLayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        switchAccountView = view.findViewById(FYResUtils.getId("tv_switch_account"));
        switchButton = view.findViewById(FYResUtils.getId("swtichBtn"));
        ageBindLayout = view.findViewById(FYResUtils.getId("age_bind_platform"));
        realnameStatus = view.findViewById(FYResUtils.getId("realname_status"));
        realnameBindLayout = view.findViewById(FYResUtils.getId("realname_bind_platform"));
        realnameBackImage = view.findViewById(FYResUtils.getId("realname_back"));
        accountBindLayout = view.findViewById(FYResUtils.getId("account_bind_platform"));
        ageStatus = view.findViewById(FYResUtils.getId("age_status"));
        combineSdkVersion = view.findViewById(FYResUtils.getId("fysp_combine_sdkversion"));
        sdkVersion = view.findViewById(FYResUtils.getId("fysp_sdkversion"));

        backImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        realnameBindLayout.setOnClickListener(this);
        accountBindLayout.setOnClickListener(this);
        // An appIssued value of "2" hides both the age and real-name rows. Only a bindDebug value
        // of "1" shows the account bind row.
        if ("2".equals(RuntimeConfig.getInstance().getAppIssued())) {
            ageBindLayout.setVisibility(View.GONE);
            realnameBindLayout.setVisibility(View.GONE);
        }
        if ("1".equals(RuntimeConfig.getInstance().getBindDebug())) {
            accountBindLayout.setVisibility(View.VISIBLE);
        } else {
            accountBindLayout.setVisibility(View.GONE);
        }
        combineSdkVersion.setText("聚合渠道模块版本号:" + ConfigHolder.getInstance().getExtra());
        sdkVersion.setText("母包通行证版本号:" + EventReporter.VERSION);
    }

    /**
     * Finishes the current activity first, then hands the account switch to AppExitManager.
     */
    private void logout() {
        getActivity().finish();
        AppExitManager.getInstance().switchAccount();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Back finishes the top activity rather than only dismissing this dialog.
        if (viewId == FYResUtils.getId("iv_back") || viewId == FYResUtils.getId("iv_back_relayout")) {
            FYAPP.getInstance().getTopActivity().finish();
        } else if (viewId == FYResUtils.getId("swtichBtn")) {
            EventReporter.newBuilder().eventId("13007").desc("用户中心业务-点击切换账号").addExtra("message", "点击切换账号").report();
            logout();
        } else if (viewId == FYResUtils.getId("realname_bind_platform")) {
            EventReporter.newBuilder().eventId("13007").desc("用户中心业务-点击实名按钮").report();
            // Verification opens only when no real name is cached or the last reply said "-1". For
            // example, a cached name with state "0" makes the tap do nothing beyond the event
            // report.
            if (FYStringUtils.isEmpty(SessionState.getInstance().getRealName()) || "-1".equals(certificateState)) {
                Bundle args = new Bundle();
                args.putString("bindType", "portraitRealName");
                Navigator.getInstance().getBindHandler().open(args);
            }
        } else if (viewId == FYResUtils.getId("account_bind_platform")) {
            EventReporter.newBuilder().eventId("13007").desc("用户中心业务-点击绑定按钮").report();
            // Account binding always opens the bind handler, with bindType "portraitBind".
            Bundle args = new Bundle();
            args.putString("bindType", "portraitBind");
            Navigator.getInstance().getBindHandler().open(args);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallowing the back key on press means this dialog cannot be cancelled with the
                // back button.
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
        // initViews runs before loadAccountStatus, because both its first step and its later
        // callback write into the views that initViews looks up.
        View view = inflater.inflate(FYResUtils.getLayoutId("fysp_usercenter_view"), container, false);
        initViews(view);
        loadAccountStatus();
        return view;
    }

}
