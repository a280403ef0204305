/*
 * One-shot timer built in steps: the setters store a delegate and a delay, and start posts one
 * runnable to a new main-looper Handler that calls the delegate once the delay has passed.
 */
package com.brivania.antiaddiction.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot delay on the main thread: getCountDownTimer().setFinishDelegate(...)
 * .setMillisInFuture(ms).start() runs the delegate after ms. Each call gives a new timer, so
 * delays never cancel each other.
 */
public class XCountDownUtil {
    private FinishDelegate finishDelegate;
    /**
     * In milliseconds. It is 0 until set, which makes start run the delegate as soon as the main
     * looper reaches it.
     */
    private long millisInFuture;

    public interface FinishDelegate {
        void onFinish();
    }

    public static XCountDownUtil getCountDownTimer() {
        return new XCountDownUtil();
    }

    public XCountDownUtil setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public XCountDownUtil setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delegate is read when the runnable runs, not when start is called, so a
                // setFinishDelegate after start still takes effect; a null delegate does nothing.
                if (finishDelegate != null) {
                    finishDelegate.onFinish();
                }
            }
        }, millisInFuture);
    }
}
