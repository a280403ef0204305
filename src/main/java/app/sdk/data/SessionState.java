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
     * Sets these session fields to "". channel, userType and realName keep their values across
     * reset.
     */
    public void reset() {
        setAge("");
        setLastError("");
        setPassword("");
        setAccountName("");
        setUserId("");
        setToken("");
        setCertificateState("");
    }

    /**
     * userType, certificateState and realName start as null. The other fields start as "".
     */
    private String userId = "";
    private String channel = "";
    private String userType;
    private String certificateState;
    private String password = "";
    private String accountName = "";
    private String realName;
    private String token = "";
    private String lastError = "";
    private String age = "";

    public String getAge() {
        return FYStringUtils.clearNull(age);
    }

    public String getRealName() {
        return FYStringUtils.clearNull(realName);
    }

    public String getCertificateState() {
        return FYStringUtils.clearNull(certificateState);
    }

    /**
     * The password, user id and account name getters return raw fields without clearNull, so a
     * null passed to their setters is returned as-is.
     */
    public String getPassword() {
        return password;
    }

    public String getToken() {
        return FYStringUtils.clearNull(token);
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Logged in means userId is non-empty after clearNull. Calling reset() therefore ends the
     * logged-in state.
     */
    public boolean isLoggedIn(){
        return !"".equals(FYStringUtils.clearNull(userId));
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCertificateState(String certificateState) {
        this.certificateState = certificateState;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
