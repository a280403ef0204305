/*
 * Keeps consent in two places: the apply flag on FYPRInitServiceInfo and the agreed version in
 * PrivacyUserDataStore. isAuthorized compares the stored version with the service's current one,
 * so a new agreement version makes an older consent lapse.
 */
package auth;

import com.brivania.privacy.bean.FYPRInitServiceInfo;

import privacy.PrivacyUserDataStore;

/**
 * The user's stored consent: the choice ("1" agreed, "0" not) and the agreement version agreed to.
 */
public class AuthStateManager {
    private static AuthStateManager instance;

    public static AuthStateManager getInstance() {
        if (instance == null) {
            instance = new AuthStateManager();
        }
        return instance;
    }

    /** Agreeing stores version as the agreed one; refusing or withdrawing clears it. */
    public void saveAuthState(boolean agreed, String version) {
        FYPRInitServiceInfo.getInstance().setIsApply(agreed ? "1" : "0");
        PrivacyUserDataStore.getInstance().setAgreeVersion(agreed ? version : "");
    }

    public String getAgreeVersion() {
        return PrivacyUserDataStore.getInstance().getAgreeVersion();
    }

    /** Consent holds only when a version was agreed to and it is the service's current one. */
    public boolean isAuthorized() {
        String agreeVersion = getAgreeVersion();
        // The empty check comes first, so a cleared version never counts as consent, whatever the
        // service reports.
        return !agreeVersion.isEmpty() && agreeVersion.equals(FYPRInitServiceInfo.getInstance().getVersion());
    }
}
