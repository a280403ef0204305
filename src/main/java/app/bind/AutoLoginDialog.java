/*
 * Shows a dialog that the user cannot close and that logs in automatically as soon as its view is
 * built. It first reports a display event. It then reads the password from the stored user data
 * and sends a quick-login request. On a "0" status it copies the returned user fields, plus that
 * stored password, into the shared SessionState and passes the session to AccountManager. It then
 * closes. On any other status it closes and starts a delayed message task whose finish callback
 * exits the app, so there is no manual fallback from here.
 */
package app.bind;

import app.account.AccountManager;
import app.account.UserDataStore;
import app.sdk.data.LocalizedResponse;
import app.sdk.data.SessionState;
import app.task.MessageTaskManager;

import analytics.EventReporter;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;

import listener.AccountCallback;

import org.json.JSONObject;

import privacy.account.AccountApiClient;

import session.AppExitManager;

/**
 * 自动登录界面
 */
public class AutoLoginDialog extends DialogFragment {
    public AutoLoginDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog gets its content, so it is set
        // right after creation, before the fragment attaches its view.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击外部不dismiss
        dialog.setCanceledOnTouchOutside(false);
        //对话框的返回事件拦截 点击返回键按钮不dismiss
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                // Consuming the BACK key-down keeps the dialog open. Every other key, and the
                // key-up, returns false and is handled as usual.
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(FYResUtils.getLayoutId("fysp_auto_login"), container, false);
        reportShow(root);
        // The login request fires from onCreateView, so it runs again each time this fragment's
        // view is created.
        autoLogin();
        return root;
    }


    private void reportShow(View root) {
        EventReporter.newBuilder().eventId("13008").desc("页面显示-自动登录页面").report();
    }

    private void autoLogin() {
        UserDataStore userDataStore = UserDataStore.getInstance();
        String currentUserData = userDataStore.getUserData();
        // Parses the stored user data so the stored password can be taken from it below.
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(currentUserData);
        jsonObject.optString("username");
        // Captured here because the callback writes this stored password into the session. The
        // response's data values are never read for a password.
        String pass = jsonObject.optString("password");
        AccountApiClient.getInstance().quickLogin(new AccountCallback() {
            @Override
            public void onResult(LocalizedResponse response) {
                // Comparing the text form works whatever type getStatus returns, e.g. an int 0
                // becomes "0". Only exactly "0" takes the success branch.
                if ("0".equals(String.valueOf(response.getStatus()))) {
                    // If a data value comes back null, String.valueOf stores the four-letter text
                    // "null" rather than a null reference.
                    String userId = String.valueOf(response.getDataValue("user_id"));
                    String token = String.valueOf(response.getDataValue("token"));
                    String age = String.valueOf(response.getDataValue("age"));
                    String isCertificate = String.valueOf(response.getDataValue("isCertificate"));
                    String idNoUserName = String.valueOf(response.getDataValue("idNoUserName"));
                    String userName = String.valueOf(response.getDataValue("userName"));
                    String userType = String.valueOf(response.getDataValue("user_type"));

                    SessionState session = SessionState.getInstance();
                    session.setUserId(userId);
                    session.setPassword(pass);
                    session.setAccountName(userName);
                    session.setRealName(idNoUserName);
                    session.setToken(token);
                    session.setCertificateState(isCertificate);
                    // Clears any error text left in the shared session by an earlier attempt.
                    session.setLastError("");
                    session.setAge(age);
                    session.setUserType(userType);

                    // Passes true here, while the manual phone login passes false for the same
                    // call.
                    AccountManager.getInstance().handleLoginResult(session, true);
                    // dismissAllowingStateLoss lets the callback close the dialog even if it
                    // arrives after the host's state was saved.
                    dismissAllowingStateLoss();
                } else {
                    // Failure has no retry. The dialog closes first, then exitApp runs from the
                    // message task's finish callback, which is set with a delay of 1000.
                    dismissAllowingStateLoss();
                    MessageTaskManager.getInstance()
                            .setFinishCallback(new MessageTaskManager.FinishCallback() {
                                @Override
                                public void onFinish() {
                                    AppExitManager.getInstance().exitApp();
                                }
                            })
                            .setDelay(1000L)
                            .execute();
                }
            }
        });
    }
}
