/*
 * Posts a short toast to the main looper, so the call returns at once and the toast appears when
 * the main thread next runs its queue.
 */
package com.brivania.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brivania.core.base.FYAPP;

public class FYBaseToast {

    /** A short toast on the Application, shown from the main thread whatever thread calls. */
    public static void show(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The Application context is used, so no Activity needs to be alive when the post
                // runs.
                Toast.makeText(FYAPP.getInstance().getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
