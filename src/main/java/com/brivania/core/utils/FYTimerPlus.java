/*
 * Adds a start that waits one full interval and a stop that cancels pending ticks and then
 * notifies onFinish.
 */
package com.brivania.core.utils;

/**
 * A repeating timer that may be started from any thread: it ticks on the main thread once every
 * interval until stop(), which calls onFinish.
 */
public class FYTimerPlus extends FYTimer {

    public interface FYTimerPlusListener extends FYTimerListener {
    }

    public void setListener(FYTimerPlusListener listener) {
        super.setListener(listener);
    }

    /** The first tick comes one interval after the start. */
    public void start() {
        // The interval is in seconds and is passed as the delay, so with the default of 1 the
        // first tick comes after one second.
        start(intervalSecond);
    }

    public void stop() {
        // Cancelling first means that, when stop runs on the main thread, no tick can arrive after
        // onFinish.
        cancel();
        if (listener != null) {
            listener.onFinish();
        }
    }
}
