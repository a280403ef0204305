/*
 * Replaces what the top activity shows in its "content" area with the real-name page for a type
 * code. It passes msg, type and businessStatus to that page as the fragment's arguments.
 */
package com.brivania.antiaddiction.manager;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.brivania.antiaddiction.businiss.certification.FYRealNameCertificationFragment;
import com.brivania.antiaddiction.businiss.parentrealname.FYGuardianRealNameFragment;
import com.brivania.antiaddiction.businiss.personrealname.FYRealNameFragment;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;

/**
 * Moves the open real-name screen to its next page, with the same type codes and arguments as
 * FYRealNameActivity: 20 the player form, 30 / 70 the guardian form, 40 the guardian's consent.
 */
public class FYRealNameFragmentManager {
    private static FYRealNameFragmentManager instance;

    private FYRealNameFragmentManager() {
    }

    public static FYRealNameFragmentManager getInstance() {
        if (instance == null) {
            instance = new FYRealNameFragmentManager();
        }
        return instance;
    }

    /**
     * Any other type returns early and leaves the screen as it is: 50, for example, changes
     * nothing.
     */
    public void switchPage(int businessStatus, int type, String msg) {
        Fragment fragment;
        if (type == 20) {
            fragment = new FYRealNameFragment();
        } else if (type == 40) {
            fragment = new FYRealNameCertificationFragment();
        } else if (type == 30 || type == 70) {
            fragment = new FYGuardianRealNameFragment();
        } else {
            return;
        }
        // These three keys are all that is handed to the new page.
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putInt("type", type);
        bundle.putInt("businessStatus", businessStatus);
        fragment.setArguments(bundle);
        // Needs a top activity whose layout holds the "content" view; replace removes the page
        // shown there.
        Activity activity = FYAPP.getInstance().getTopActivity();
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the cost that the change may be lost if the activity is restored.
        activity.getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), fragment).commitAllowingStateLoss();
    }
}
