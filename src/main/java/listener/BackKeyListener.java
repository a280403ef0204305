/*
 * A key listener that consumes back-key events, both down and up, while its page is attached.
 * Returning true keeps the event from reaching other handlers, and once the page is detached every
 * key passes through.
 */
package listener;

import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;

/**
 * Set on a consent page's cancel button: the back key pressed there is swallowed while the page is
 * shown, so the page closes only through its buttons.
 */
public class BackKeyListener implements View.OnKeyListener {
    private final DialogFragment page;

    public BackKeyListener(DialogFragment page) {
        this.page = page;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && page.isAdded();
    }
}
