/*
 * One shared instance: the setters store a callback and a delay, and execute posts a runnable to
 * the main looper that runs the callback after that delay. Settings persist between calls, so a
 * later execute reuses them unless they are changed.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a finish callback on the main thread after a delay. The setters configure the next
 * execute(); each execute() schedules the callback set at that moment.
 */
public class MessageTaskManager {
    private static MessageTaskManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FinishCallback finishCallback;
    /**
     * Zero until set, and postDelayed with 0 runs the callback as soon as the main looper reaches
     * it.
     */
    private long delay;

    public interface FinishCallback {
        void onFinish();
    }

    private MessageTaskManager() {
    }

    public static MessageTaskManager getInstance() {
        if (instance == null) {
            instance = new MessageTaskManager();
        }
        return instance;
    }

    public MessageTaskManager setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
        return this;
    }

    /** In milliseconds. */
    public MessageTaskManager setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public void execute() {
        // Copied before posting, so a setFinishCallback after execute does not change the pending
        // run; a null callback makes the post do nothing.
        final FinishCallback callback = finishCallback;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, delay);
    }
}
