package com.brivania.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer that may be started from any thread: it ticks on the main thread once every
 * interval until stop(), which calls onFinish.
 */
public class FYTimerPlus {

    public interface FYTimerPlusListener {
        void onTick();

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int intervalSecond = 1;
    private FYTimerPlusListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, intervalSecond * 1000L);
            if (listener != null) {
                listener.onTick();
            }
        }
    };

    public void setIntervalSecond(int intervalSecond) {
        this.intervalSecond = intervalSecond;
    }

    public void setListener(FYTimerPlusListener listener) {
        this.listener = listener;
    }

    /** The first tick comes one interval after the start. */
    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, intervalSecond * 1000L);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onFinish();
        }
    }
}
