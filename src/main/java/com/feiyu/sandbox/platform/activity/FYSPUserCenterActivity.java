/*
 * An activity with no layout of its own that hosts the user center page as a dialog fragment
 * tagged Navigator.PAGE. Navigator later finds the page by that tag to swap it for others.
 */
package com.feiyu.sandbox.platform.activity;

import app.bind.UserCenterFragment;
import privacy.account.Navigator;

import android.app.Activity;
import android.os.Bundle;

/**
 * The platform's user center, opened by openUserCenter for a logged-in account. It shows
 * UserCenterFragment, which finishes this activity on back and on account switch.
 */
public class FYSPUserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity has its fragment back already. Posted, so the page opens once this
        // activity's window is up.
        if (savedInstanceState == null) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // Shown on this activity's platform fragment manager; while this activity is
                    // on top, Navigator.showOnly looks the page up there by the same tag.
                    new UserCenterFragment().show(getFragmentManager(), Navigator.PAGE);
                }
            });
        }
    }
}
