package app.sdk.data;

import com.brivania.core.utils.FYStringUtils;

public class SessionState {
    private static SessionState instance;

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    /**
     * Sets these session fields to "". channel, deviceId and userName keep their values across
     * reset.
     */
    public void reset() {
        setCallbackId("");
        setLastError("");
        setRefreshToken("");
        setTokenType("");
        setAccessToken("");
        setMobile("");
        setOpenId("");
    }

    /**
     * deviceId, openId and userName start as null. The other fields start as "".
     */
    private String accessToken = "";
    private String channel = "";
    private String deviceId;
    private String openId;
    private String refreshToken = "";
    private String tokenType = "";
    private String userName;
    private String mobile = "";
    private String lastError = "";
    private String callbackId = "";

    public String getCallbackId() {
        return FYStringUtils.clearNull(callbackId);
    }

    public String getUserName() {
        return FYStringUtils.clearNull(userName);
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    /**
     * The refresh token, access token and token type getters return raw fields without clearNull,
     * so a null passed to their setters is returned as-is.
     */
    public String getRefreshToken() {
        return refreshToken;
    }

    public String getMobile() {
        return FYStringUtils.clearNull(mobile);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    /**
     * Logged in means accessToken is non-empty after clearNull. Calling reset() therefore ends the
     * logged-in state.
     */
    public boolean isLoggedIn(){
        return !"".equals(FYStringUtils.clearNull(accessToken));
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
