/*
 * A singleton router with two stateless handlers: BindHandler opens the pages reached from the
 * user center, and RouteHandler leads back to it. Both read the "bindType" string from the given
 * Bundle and ignore values they don't know. Page swaps go through showOnly, which dismisses the
 * current page before showing the next. This keeps one page at a time under the PAGE tag on the
 * top activity's fragment manager.
 */
package privacy.account;

import app.bind.ThirdPartyBindDialog;
import app.bind.UserCenterFragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.brivania.antiaddiction.navigater.FYANNavigater;
import com.brivania.core.base.FYAPP;

/**
 * Moves between the user center's pages on the activity on top, by the "bindType" of the bundle
 * each page hands over.
 */
public class Navigator {
    /** The tag of the page dialog on show; one at a time. */
    public static final String PAGE = "fysp_page";

    private static Navigator instance;
    private final BindHandler bindHandler = new BindHandler();
    private final RouteHandler handler = new RouteHandler();

    private Navigator() {
    }

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    /** Opens the pages the user center's rows lead to. */
    public BindHandler getBindHandler() {
        return bindHandler;
    }

    /** Leads back from those pages. */
    public RouteHandler getHandler() {
        return handler;
    }

    public static class BindHandler {
        /**
         * "portraitBind": the third-party bind page in place of the user center. "portraitRealName":
         * the player's real-name form, whose result answers the game like the login check's.
         */
        public void open(Bundle args) {
            // args must not be null; a missing bindType reads as null and matches neither branch.
            String bindType = args.getString("bindType");
            if ("portraitBind".equals(bindType)) {
                showOnly(new ThirdPartyBindDialog());
            } else if ("portraitRealName".equals(bindType)) {
                // The real-name form opens through FYANNavigater and not through showOnly, so the
                // user center page is not dismissed beneath it.
                FYANNavigater.doRealName(50, 20, "");
            }
        }
    }

    public static class RouteHandler {
        /** "RealBackPortraitCenter": back to a new user center, which loads the account again. */
        public void navigate(Bundle args) {
            if ("RealBackPortraitCenter".equals(args.getString("bindType"))) {
                showOnly(new UserCenterFragment());
            }
        }
    }

    /** Closes the page on show on the top activity, then shows the given one. */
    private static void showOnly(DialogFragment page) {
        FragmentManager manager = FYAPP.getInstance().getTopActivity().getFragmentManager();
        Fragment shown = manager.findFragmentByTag(PAGE);
        // The instanceof check also covers null, when nothing is shown under PAGE.
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        }
        // Showing the new page under the same tag is what lets the next showOnly call find and
        // close it.
        page.show(manager, PAGE);
    }
}
