package app.sdk.data;

import com.brivania.core.utils.FYStringUtils;

/**
 * Stores the client credentials exactly as given. Each getter passes its value through clearNull.
 */
public class ThirdPartyInfo {
    private String clientId;
    private String clientSecret;
    private String redirectUri;

    public String getRedirectUri() {
        return FYStringUtils.clearNull(redirectUri);
    }

    public String getClientSecret() {
        return FYStringUtils.clearNull(clientSecret);
    }

    public String getClientId() {
        return FYStringUtils.clearNull(clientId);
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
