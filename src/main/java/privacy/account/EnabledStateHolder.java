/*
 * Keeps one process-wide enabled flag in a lazily created singleton; the flag is false until
 * setEnabled is called.
 */
package privacy.account;

public class EnabledStateHolder {
    private static EnabledStateHolder instance;
    private boolean enabled;

    private EnabledStateHolder() {
    }

    public static EnabledStateHolder getInstance() {
        if (instance == null) {
            instance = new EnabledStateHolder();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
