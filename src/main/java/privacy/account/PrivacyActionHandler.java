/*
 * Implements PrivacySdkListener by loading server settings into RuntimeConfig and routing login,
 * logout, user center, payment and game entry to dialogs or activities. initSdk stores the
 * GameConfig and InitListener in fields, registers the listener with BindCallbackHolder, and
 * starts the settings and health-notice requests one after the other without waiting for either.
 * Whether settings loaded is kept in AgreementManager. enterGame checks that flag and, when it is
 * false, shows a retry dialog that fetches settings again with the stored config and listener.
 * Results return to the game through the listener held in BindCallbackHolder.
 */
package privacy.account;

import app.sdk.data.CodeHolder;
import app.sdk.data.CodeResult;
import app.sdk.data.GameConfig;
import app.sdk.data.LaunchParams;
import app.sdk.data.PayOrder;
import app.sdk.data.RuntimeConfig;
import app.sdk.data.SessionState;
import app.sdk.data.StatusReply;
import app.account.AccountManager;
import app.account.UserDataStore;
import app.bind.AutoLoginDialog;
import app.bind.PayDialog;
import analytics.BindApi;
import analytics.EventReporter;
import ui.DialogHelper;
import listener.BindCallbackHolder;
import listener.InitListener;
import platform.PrivacySdkListener;

import android.content.Intent;
import android.os.Bundle;

import com.feiyu.sandbox.platform.activity.FYSPUserCenterActivity;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.core.widget.FYImageViewPoPDialog;
import com.brivania.core.widget.FYSmallPoPDialog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacyActionHandler implements PrivacySdkListener {

    /**
     * Stored by initSdk so enterGame can offer the retry dialog later; while both are null,
     * showLoadFailedDialog returns without showing anything.
     */
    private GameConfig pendingInfo;
    private InitListener pendingCallback;

    /**
     * Quiet settings fetch run by the dialog's close button: on success it stores the settings,
     * and on failure it only marks them as not loaded, with no dialog.
     */
    private void loadSettings(GameConfig gameInfo, InitListener initListener) {
            BindApi.getInstance().fetchSettings(new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean isSuccess, String response, Map headers) {
                    if (isSuccess) {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
                        // An unparsable body returns without touching the loaded flag, so the flag
                        // keeps whatever value it had.
                        if (jsonObject == null) {
                            return;
                        }
                        String status = String.valueOf(jsonObject.optInt("status"));
                        if ("0".equals(status)) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            if (jsonData != null){
                                // The flag is set before the values are stored; missing keys fall
                                // back to 60 for the report interval, 0 for bind debug and
                                // anti-addiction, 1 for certification, and 0 for the other int
                                // fields.
                                AgreementManager.getInstance().setSettingsLoaded(true);
                                String trialTime = String.valueOf(jsonData.optInt("trial_time"));
                                JSONArray plugins = jsonData.optJSONArray("game_section");
                                String enableRegist = String.valueOf(jsonData.optInt("enable_regist"));
                                String appIssued = String.valueOf(jsonData.optInt("app_issued"));
                                // For example, a data object holding "online_report_interval":30
                                // stores "30", and one without that key stores "60".
                                String onlineReportInterval = String.valueOf(jsonData.optInt("online_report_interval", 60));
                                String bindDebug = String.valueOf(jsonData.optInt("enable_bind_debug", 0));
                                String isAntiAddiction = String.valueOf(jsonData.optInt("is_anti_addiction", 0));
                                String enableCertification = String.valueOf(jsonData.optInt("enable_certification", 1));
                                RuntimeConfig.getInstance().setBindDebug(bindDebug);
                                RuntimeConfig.getInstance().setTrialTime(trialTime);
                                RuntimeConfig.getInstance().setPlugins(plugins);
                                RuntimeConfig.getInstance().setEnableRegist(enableRegist);
                                RuntimeConfig.getInstance().setAppIssued(appIssued);
                                RuntimeConfig.getInstance().setInterval(onlineReportInterval);
                                RuntimeConfig.getInstance().setEnableCertification(enableCertification);
                                RuntimeConfig.getInstance().setAntiAddiction(isAntiAddiction);
                            }
                            // Status 0 returns here whether or not data was present, so a missing
                            // data object also leaves the flag unchanged.
                            return;
                        }
                    }
                    // Reached on transport failure or a non-zero status, the two cases that clear
                    // the loaded flag.
                    AgreementManager.getInstance().setSettingsLoaded(false);
                }
            });
    }

    /**
     * Same parsing as loadSettings, but any failure (unparsable body, missing data, non-zero
     * status or transport failure) shows the retry dialog again, so pressing retry can repeat
     * until settings load or the user closes.
     */
    private void loadSettingsOrRetry(GameConfig info, InitListener initListener) {
            BindApi.getInstance().fetchSettings(new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean isSuccess, String response, Map headers) {
                    if (isSuccess) {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
                        if (jsonObject == null) {
                            // Only the dialog is shown here; the loaded flag is left unchanged,
                            // unlike the status and transport failures below.
                            showLoadFailedDialog(info, initListener);
                            return;
                        }
                        String status = String.valueOf(jsonObject.optInt("status"));
                        if ("0".equals(status)) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            if (jsonData != null) {
                                AgreementManager.getInstance().setSettingsLoaded(true);
                                String trialTime = String.valueOf(jsonData.optInt("trial_time"));
                                JSONArray plugins = jsonData.optJSONArray("game_section");
                                String enableRegist = String.valueOf(jsonData.optInt("enable_regist"));
                                String appIssued = String.valueOf(jsonData.optInt("app_issued"));
                                String onlineReportInterval = String.valueOf(jsonData.optInt("online_report_interval", 60));
                                String bindDebug = String.valueOf(jsonData.optInt("enable_bind_debug", 0));
                                String isAntiAddiction = String.valueOf(jsonData.optInt("is_anti_addiction", 0));
                                String enableCertification = String.valueOf(jsonData.optInt("enable_certification", 1));
                                RuntimeConfig.getInstance().setBindDebug(bindDebug);
                                RuntimeConfig.getInstance().setTrialTime(trialTime);
                                RuntimeConfig.getInstance().setPlugins(plugins);
                                RuntimeConfig.getInstance().setEnableRegist(enableRegist);
                                RuntimeConfig.getInstance().setAppIssued(appIssued);
                                RuntimeConfig.getInstance().setInterval(onlineReportInterval);
                                RuntimeConfig.getInstance().setEnableCertification(enableCertification);
                                RuntimeConfig.getInstance().setAntiAddiction(isAntiAddiction);
                            } else {
                                showLoadFailedDialog(info, initListener);
                            }
                            return;
                        }
                    }
                    AgreementManager.getInstance().setSettingsLoaded(false);
                    showLoadFailedDialog(info, initListener);
                }
            });
    }

    /**
     * Does nothing unless both a config and a listener are given, which is not the case when
     * initSdk has not run or received nulls.
     */
    private void showLoadFailedDialog(GameConfig info, InitListener initListener) {
        if (info == null) {
            return;
        }
        if (initListener == null) {
            return;
        }
        FYImageViewPoPDialog dialog = new FYImageViewPoPDialog();
        dialog.setTitleHide(true);
        dialog.setIsmCancelHide(false);
        dialog.setContentStr("加载失败，请重试");
        dialog.setContentColor("#ff333333");
        dialog.setContentSize(14);
        dialog.setmSureStr("重试");
        dialog.setmSureSize(14);
        dialog.setIsmCancelHide(false);
        dialog.setmCancelStr("关闭");
        // The continue button, labelled retry, uses the looping loader; the cancel button,
        // labelled close, still runs one quiet fetch, so closing can also end with settings
        // loaded.
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onCancelClicked(String s) {
                loadSettings(info, initListener);
            }

            @Override
            public void onContinueClicked(String s) {
                loadSettingsOrRetry(info, initListener);
            }
        });
        // Any exception from finding the top activity or showing the dialog is swallowed, so the
        // caller gets no sign that nothing was shown.
        try {
            dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        } catch (Exception exception) {
        }
    }

    @Override
    public void initSdk(GameConfig gameInfo, InitListener initListener) {
        // One StatusReply serves every outcome of the settings reply. Its code is 0 on every path,
        // failures included, and only the non-zero status and missing data paths set a message.
        StatusReply callbackInfo = new StatusReply();
        // Stored before the null check, so a call with a null listener also replaces the pair
        // saved by an earlier call.
        pendingInfo = gameInfo;
        pendingCallback = initListener;
        // Registered even when null; logout and showPayment later read the listener from this
        // holder.
        BindCallbackHolder.getInstance().setCallback(initListener);
        // Without a listener, neither the settings nor the health notice is requested.
        if (initListener != null) {
            BindApi.getInstance().fetchSettings(new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean isSuccess, String response, Map headers) {
                    if (isSuccess) {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
                        // An unparsable body calls the listener and reports the event but does not
                        // change the loaded flag.
                        if (jsonObject == null) {
                            callbackInfo.setCode(0);
                            initListener.initCallback(callbackInfo);
                            EventReporter.newBuilder().eventId("13002").desc("回调-initCallback").addJsonExtra("callbackInfo", callbackInfo.toJson()).report();
                            return;
                        }
                        String status = String.valueOf(jsonObject.optInt("status"));
                        String message = jsonObject.optString("message");
                        // A non-zero status marks settings as not loaded and passes the server's
                        // message to the listener.
                        if (!"0".equals(status)) {
                            EventReporter.newBuilder().eventId("13002").desc("回调-initCallback").addJsonExtra("callbackInfo", callbackInfo.toJson()).report();
                            AgreementManager.getInstance().setSettingsLoaded(false);
                            callbackInfo.setCode(0);
                            callbackInfo.setMessage(message);
                            initListener.initCallback(callbackInfo);
                            return;
                        }
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData == null) {
                            callbackInfo.setCode(0);
                            // clearNull is applied to the message only on this path.
                            callbackInfo.setMessage(FYStringUtils.clearNull(message));
                            initListener.initCallback(callbackInfo);
                            EventReporter.newBuilder().eventId("13002").desc("回调-initCallback").addJsonExtra("callbackInfo", callbackInfo.toJson()).report();
                            return;
                        }
                        AgreementManager.getInstance().setSettingsLoaded(true);
                        // Missing keys fall back as in loadSettings; for example, an empty data
                        // object stores trial time "0", interval "60", anti-addiction "0" and
                        // certification "1".
                        String trialTime = String.valueOf(jsonData.optInt("trial_time"));
                        JSONArray plugins = jsonData.optJSONArray("game_section");
                        String enableRegist = String.valueOf(jsonData.optInt("enable_regist"));
                        String appIssued = String.valueOf(jsonData.optInt("app_issued"));
                        String onlineReportInterval = String.valueOf(jsonData.optInt("online_report_interval", 60));
                        String bindDebug = String.valueOf(jsonData.optInt("enable_bind_debug", 0));
                        RuntimeConfig.getInstance().setBindDebug(bindDebug);
                        String isAntiAddiction = String.valueOf(jsonData.optInt("is_anti_addiction", 0));
                        String enableCertification = String.valueOf(jsonData.optInt("enable_certification", 1));
                        callbackInfo.setCode(0);
                        RuntimeConfig.getInstance().setTrialTime(trialTime);
                        RuntimeConfig.getInstance().setPlugins(plugins);
                        RuntimeConfig.getInstance().setEnableRegist(enableRegist);
                        RuntimeConfig.getInstance().setAppIssued(appIssued);
                        RuntimeConfig.getInstance().setInterval(onlineReportInterval);
                        RuntimeConfig.getInstance().setAntiAddiction(isAntiAddiction);
                        RuntimeConfig.getInstance().setEnableCertification(enableCertification);
                        // The callback fires once every RuntimeConfig value is stored, so the
                        // listener may read them.
                        initListener.initCallback(callbackInfo);
                    } else {
                        // A transport failure clears the loaded flag and calls the listener with
                        // code 0 and no message.
                        AgreementManager.getInstance().setSettingsLoaded(false);
                        callbackInfo.setCode(0);
                        initListener.initCallback(callbackInfo);
                    }
                    // Reached only after the full success path and the transport failure, so each
                    // outcome reports event 13002 exactly once.
                    EventReporter.newBuilder().eventId("13002").desc("回调-initCallback").addJsonExtra("callbackInfo", callbackInfo.toJson()).report();
                }
            });

            // Started right after the settings request without waiting for it; its reply only
            // updates the notice text and never calls the listener.
            BindApi.getInstance().fetchByKey("health", new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean isSuccess, String response, Map headers) {
                    if (isSuccess) {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
                        if (jsonObject == null) {
                            return;
                        }
                        String status = String.valueOf(jsonObject.optInt("status"));
                        if ("0".equals(status)) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            if (jsonData == null) {
                                return;
                            }
                            // optString gives an empty string when title is missing, and that
                            // empty text still replaces the default notice.
                            String noticeText = jsonData.optString("title");
                            NoticeTextHolder.getInstance().setNoticeText(noticeText);
                        }
                    }
                }
            });
        }
    }

    /**
     * The server logout is sent only when both user id and token are non-empty, and its reply is
     * ignored. Local session and user data are cleared only when a callback is registered.
     */
    @Override
    public void logout() {
        String token = SessionState.getInstance().getToken();
        String userId = SessionState.getInstance().getUserId();
        if (!FYStringUtils.isEmpty(token) && !FYStringUtils.isEmpty(userId)) {
            BindApi.getInstance().logoutRequest(userId, token, new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean isSuccess, String response, Map headers) {
                }
            });
        }
        if (BindCallbackHolder.getInstance().getCallback() != null) {
            // The session reset and user data clear happen at once, without waiting for the
            // server's logout reply.
            SessionState.getInstance().reset();
            UserDataStore.getInstance().clear();
            CodeHolder callbackInfo = new CodeHolder();
            callbackInfo.setCode(0);
            BindCallbackHolder.getInstance().getCallback().logoutCallback(callbackInfo);
        }
    }

    @Override
    public void openUserCenter(LaunchParams info) {
        // The login check here uses SessionState, while enterGame uses AccountManager; a user who
        // is not logged in gets the login dialog instead.
        if (SessionState.getInstance().isLoggedIn()) {
            // The intent is built from the top activity and started from it.
            Intent intent = new Intent(FYAPP.getInstance().getTopActivity(), FYSPUserCenterActivity.class);
            FYAPP.getInstance().getTopActivity().startActivity(intent);
        } else {
            showLogin();
        }
    }

    @Override
    public void showLogin() {
        DialogHelper.showLoginDialog();
    }

    @Override
    public void showPayment(PayOrder payInfo) {
        // payInfo must not be null; its five order fields go to PayDialog as string arguments
        // under these keys.
        String amount = payInfo.getPayAmount();
        String productName = payInfo.getDescription();
        String productId = payInfo.getProductId();
        String orderId = payInfo.getOrderId();
        String notifyUrl = payInfo.getNotifyUrl();
        PayDialog payDialog = new PayDialog();
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("productName", productName);
        bundle.putString("productId", productId);
        bundle.putString("orderId", orderId);
        bundle.putString("notifyUrl", notifyUrl);
        payDialog.setArguments(bundle);
        try {
            if (!payDialog.isAdded()) {
                payDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
            }
        } catch (Exception exception) {
            // No dialog, so the order is answered as failed.
            CodeResult result = new CodeResult();
            result.setCode(-1);
            // Uses the listener held by BindCallbackHolder, the one registered by initSdk.
            BindCallbackHolder.getInstance().getCallback().payCallback(result);
        }
    }

    @Override
    public void enterGame() {
        // When settings are not loaded, the retry dialog is shown with the config and listener
        // saved by initSdk, and no login UI appears.
        if (!AgreementManager.getInstance().isSettingsLoaded()) {
            showLoadFailedDialog(pendingInfo, pendingCallback);
            return;
        }
        // A logged-in user gets the auto-login dialog; if showing it throws, the error is dropped
        // and no dialog appears.
        if (AccountManager.getInstance().isLoggedIn()) {
            try {
                AutoLoginDialog autoLoginDialog = new AutoLoginDialog();
                if (!autoLoginDialog.isAdded()) {
                    autoLoginDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                }
            } catch (Exception exception) {
            }
        } else {
            DialogHelper.showLoginDialog();
        }
    }
}
