/*
 * A lazily created singleton that holds one boolean in memory only. Nothing is persisted, so the
 * flag starts false in each new process and stays as last set.
 */
package privacy.account;

/**
 * Whether the platform settings have been loaded from the server in this run; false until the
 * settings request succeeds.
 */
public class AgreementManager {
    private static AgreementManager instance;
    private boolean settingsLoaded;

    private AgreementManager() {
    }

    public static AgreementManager getInstance() {
        if (instance == null) {
            instance = new AgreementManager();
        }
        return instance;
    }

    public boolean isSettingsLoaded() {
        return settingsLoaded;
    }

    public void setSettingsLoaded(boolean settingsLoaded) {
        this.settingsLoaded = settingsLoaded;
    }
}
