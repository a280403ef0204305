/*
 * A lazily created singleton keeps the Application given to init and registers lifecycle callbacks
 * on it. The callbacks track the most recently created or resumed activity through a weak
 * reference. Other modules read the Application through getApplication and the current activity
 * through getTopActivity. Before init, both getters return null.
 */
package com.brivania.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds the game's Application and follows the activity lifecycle, so the SDK modules can reach
 * the Application and the activity on top (the one last created or resumed, until it is destroyed).
 */
public class FYAPP {
    public static final String NAME = "FYCore";

    private static FYAPP instance;
    private Application application;
    /**
     * Weak, so holding it never keeps an activity alive; get() can return null once the activity
     * is collected.
     */
    private WeakReference<Activity> topActivity;

    public static synchronized FYAPP getInstance() {
        if (instance == null) {
            instance = new FYAPP();
        }
        return instance;
    }

    /** Called from the Application's attachBaseContext; a later call (a new Application) replaces it. */
    public void init(Application application) {
        this.application = application;
        // Cleared so that an activity tracked under an earlier Application is not reported as on
        // top.
        topActivity = null;
        // Each init registers a new callback object; callbacks registered on an earlier
        // Application are not removed.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume also sets it, so going back to an earlier activity makes that activity
                // top again.
                topActivity = new WeakReference<>(activity);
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
                // Only the tracked activity clears the slot. Destroying a back activity while
                // another is on top leaves the top one in place.
                if (topActivity != null && topActivity.get() == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    /** The activity on top, or null when none is alive. */
    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    public String name() {
        return NAME;
    }
}
