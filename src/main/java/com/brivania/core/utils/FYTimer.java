/*
 * Drives a periodic callback with one Handler on the main looper and one Runnable that reposts
 * itself. start clears any pending post before scheduling, so at most one chain runs per timer.
 * The listener and interval are plain fields that each tick reads afresh.
 */
package com.brivania.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main thread: the first tick comes after the start delay, then one every
 * interval, for as long as the process lives.
 */
public class FYTimer {

    public interface FYTimerListener {
        void onTick();

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The interval is read on every tick, so a change takes effect from the next reschedule. A
     * value of 0 reposts with no delay.
     */
    protected int intervalSecond = 1;
    protected FYTimerListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before calling onTick keeps the period steady even when onTick runs
            // long. It also lets onTick call cancel to stop the chain, because the next post is
            // already queued and can be removed.
            handler.postDelayed(this, intervalSecond * 1000L);
            if (listener != null) {
                listener.onTick();
            }
        }
    };

    public void setIntervalSecond(int intervalSecond) {
        this.intervalSecond = intervalSecond;
    }

    public void setListener(FYTimerListener listener) {
        this.listener = listener;
    }

    /** Starts ticking after delaySecond seconds. */
    public void start(long delaySecond) {
        // Removing first means that a second start restarts the delay instead of adding a parallel
        // chain.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, delaySecond * 1000L);
    }

    protected void cancel() {
        handler.removeCallbacks(tick);
    }
}
