/*
 * Login outcome holding status, message, user id, token, age and certificate state, turned into a
 * JSON object by toJson. The message, user id, age and certificate state getters pass their fields
 * through clearNull, while getToken returns its field raw.
 */
package app.sdk.data;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginResult {
    private int status;
    private String message;
    private String userId;
    private String token;
    private String age;
    private String placeholder = "";
    private String certificateState;

    public String getAge() {
        return FYStringUtils.clearNull(age);
    }

    public String getCertificateState() {
        return FYStringUtils.clearNull(certificateState);
    }

    public String getMessage() {
        return FYStringUtils.clearNull(message);
    }

    /**
     * certificateState and placeholder are not serialized. token is put in raw, without clearNull, so
     * an unset token reaches mapToJSON as null.
     */
    public String toJson() {
        Map<String, Object> map = new HashMap<>();
        // status is a primitive int, so a result whose status was never set serializes as 0 rather
        // than null.
        map.put("status", getStatus());
        map.put("message", getMessage());
        map.put("userId", getUserId());
        map.put("token", getToken());
        map.put("age", getAge());
        return FYJSONUtils.mapToJSON(map);
    }

    /**
     * No clearNull step is needed here because an int field cannot hold null.
     */
    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    /**
     * The user id goes through clearNull, so an unset id is passed to the JSON map in that form
     * instead of as a raw null.
     */
    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCertificateState(String certificateState) {
        this.certificateState = certificateState;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
