/*
 * A lazily created, process-wide holder for the game's InitListener. setCallback replaces any
 * earlier listener, and readers such as DialogHelper.onPayFinished check for null before calling
 * it.
 */
package listener;

/**
 * Keeps the InitListener given to the platform's initSdk, so the dialogs can answer the game.
 */
public class BindCallbackHolder {
    private static BindCallbackHolder instance;
    private InitListener callback;

    private BindCallbackHolder() {
    }

    public static BindCallbackHolder getInstance() {
        if (instance == null) {
            instance = new BindCallbackHolder();
        }
        return instance;
    }

    /** null until initSdk has run. */
    public InitListener getCallback() {
        return callback;
    }

    public void setCallback(InitListener callback) {
        this.callback = callback;
    }
}
