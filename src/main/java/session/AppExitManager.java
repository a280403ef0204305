/*
 * A lazily created singleton with two actions. exitApp tells the game first, finishes the top
 * activity and then kills its own process, so nothing after the kill runs. switchAccount logs out
 * through PrivacyActionHandler and then shows the login dialog. It shows the dialog at once, or,
 * when the top activity is finishing, after the next activity resumes.
 */
package session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import com.brivania.core.base.FYAPP;
import com.cocos.game.params.JsExitGameParam;

import privacy.account.PrivacyActionHandler;
import ui.DialogHelper;

/**
 * Ends the game, or switches the account, on the platform's behalf.
 */
public class AppExitManager {
    private static AppExitManager instance;

    private AppExitManager() {
    }

    public static AppExitManager getInstance() {
        if (instance == null) {
            instance = new AppExitManager();
        }
        return instance;
    }

    /** Tells the game it is ending (exitGameCallBack), then closes the activity on top and the process. */
    public void exitApp() {
        // Sent first, while the game is still running to receive it.
        new JsExitGameParam().sendToCocos();
        Activity activity = FYAPP.getInstance().getTopActivity();
        if (activity != null) {
            activity.finish();
        }
        // Killing this process's own pid ends the app at once; the finish above only starts the
        // activity's teardown.
        Process.killProcess(Process.myPid());
    }

    /** Logs the account out (the game gets its logout callback) and shows the login dialog. */
    public void switchAccount() {
        new PrivacyActionHandler().logout();
        Activity top = FYAPP.getInstance().getTopActivity();
        // A null top activity also takes this branch, and DialogHelper.show then fails inside its
        // try, so the dialog is simply not shown.
        if (top == null || !top.isFinishing()) {
            DialogHelper.showLoginDialog();
            return;
        }
        // The user center finishes before it switches: the dialog goes on the activity resumed next,
        // as one shown on the finishing activity would close with it.
        final Application application = FYAPP.getInstance().getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Unregistered before anything else, so the callback fires only once, on the first
                // resume of any activity.
                application.unregisterActivityLifecycleCallbacks(this);
                DialogHelper.showLoginDialog();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
