/*
 * Static helpers that each create a new dialog fragment and show it on the top activity with an
 * empty tag, so no dialog here can later be found by tag. The register flow returns to login
 * through onRegisterFinished.
 */
package ui;

import android.app.DialogFragment;

import com.brivania.core.base.FYAPP;

import app.bind.LoginDialog;
import app.bind.PhoneLoginDialog;
import app.sdk.data.CodeResult;
import listener.BindCallbackHolder;

/**
 * Opens the platform's account dialogs on the activity on top.
 */
public class DialogHelper {

    /** The account login dialog. */
    public static void showLoginDialog() {
        show(new PhoneLoginDialog());
    }

    /** The registration dialog, from the login dialog's register link. */
    public static void showRegister() {
        // Going by the code, PhoneLoginDialog serves as the login dialog and LoginDialog as the
        // registration dialog.
        show(new LoginDialog());
    }

    /** The registration dialog has closed, registered or not: back to the login dialog. */
    public static void onRegisterFinished() {
        showLoginDialog();
    }

    /** PayDialog's order is paid: the game hears it through the platform's pay callback, code 0. */
    public static void onPayFinished() {
        // With no listener registered, nothing is reported and the paid result goes nowhere.
        if (BindCallbackHolder.getInstance().getCallback() != null) {
            CodeResult result = new CodeResult();
            result.setCode(0);
            BindCallbackHolder.getInstance().getCallback().payCallback(result);
        }
    }

    /**
     * Exceptions from show are swallowed, for example when the top activity has already saved its
     * state; the dialog is then simply not shown.
     */
    private static void show(DialogFragment dialog) {
        try {
            dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        } catch (Exception exception) {
        }
    }
}
