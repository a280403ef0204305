/*
 * Tracks whether a user is logged in and turns a finished login into a stored session plus a
 * callback result. This class and UserDataStore are each created once on first use and reused.
 * Login state is read back from the string UserDataStore keeps, so handleLoginResult must save the
 * session before isLoggedIn reports true. When a callback is registered, the session fields are
 * copied into a LoginResult, sent as an analytics event, and then passed to that callback.
 */
package app.account;

import app.sdk.data.LoginResult;
import app.sdk.data.RuntimeConfig;
import app.sdk.data.SessionState;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYStringUtils;

import analytics.EventReporter;
import listener.BindCallbackHolder;

public class AccountManager {

    private SharedPreferences preferences;

    /**
     * The private "FYSPPlatform" preferences are opened from FYAPP's Application, so FYAPP must
     * already hold it when getInstance is first called.
     */
    private AccountManager() {
        if (preferences == null) {
            preferences = FYAPP.getInstance().getApplication().getSharedPreferences("FYSPPlatform", Context.MODE_PRIVATE);
        }
    }

    private static AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null)
            instance = new AccountManager();
        return instance;
    }

    public boolean isLoggedIn() {
        // Login state comes only from the user-data string in UserDataStore, not from these
        // preferences.
        return !FYStringUtils.isEmpty(UserDataStore.getInstance().getUserData());
    }

    /**
     * The session is stored before the callback, so isLoggedIn is already true when the listener
     * runs. With no listener, nothing is reported. Status is 0 whatever isAutoLogin is.
     */
    public void handleLoginResult(SessionState sessionState, boolean isAutoLogin) {
        UserDataStore.getInstance().saveUserData(sessionState);
        sessionState.getAge();
        RuntimeConfig.getInstance().getEnableCertification();
        if (BindCallbackHolder.getInstance().getCallback() != null) {
            LoginResult result = new LoginResult();
            result.setStatus(0);
            // String.valueOf turns a null userId or token into the text "null" rather than leaving
            // the field null.
            result.setUserId(String.valueOf(sessionState.getUserId()));
            result.setToken(String.valueOf(sessionState.getToken()));
            result.setAge(sessionState.getAge());
            result.setCertificateState(sessionState.getCertificateState());
            // The event carries the same JSON as the result given to the callback, and it is
            // reported before the callback runs.
            EventReporter.newBuilder().eventId("13002").desc("回调-loginCallback").chain("login").addJsonExtra("callbackInfo", result.toJson()).report();
            BindCallbackHolder.getInstance().getCallback().loginCallback(result);
        }
    }
}
