package app.account;

import app.sdk.data.SessionState;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataStore {
    private static final String PLATFORM_USER_DATA_KEY = "FY_SANDBOX_PLATFORM_USER_DATA";

    private UserDataStore() {
    }

    private static UserDataStore instance;

    public static UserDataStore getInstance() {
        if (instance == null)
            instance = new UserDataStore();
        return instance;
    }

    private FYStorageUtils storageUtils = new FYStorageUtils();

    /**
     * This writes an empty string rather than removing the key.
     */
    public void clear() {
        storageUtils.setString(PLATFORM_USER_DATA_KEY, "");
    }

    public String getUserData() {
        return FYStringUtils.clearNull(storageUtils.getString(PLATFORM_USER_DATA_KEY));
    }

    /**
     * Each save overwrites the previous data under the same single key. The refresh token is
     * stored as "password" and the mobile value as "token".
     */
    public void saveUserData(SessionState sessionState) {
        String str = sessionState.getAccessToken();
        String str2 = sessionState.getUserName();
        String str3 = sessionState.getRefreshToken();
        String str4 = sessionState.getMobile();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", FYStringUtils.clearNull(str));
            jsonObject.put("username", FYStringUtils.clearNull(str2));
            jsonObject.put("password", FYStringUtils.clearNull(str3));
            jsonObject.put("token", FYStringUtils.clearNull(str4));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str5 = FYJSONUtils.jsonObjectToJSON(jsonObject);
        storageUtils.setString(PLATFORM_USER_DATA_KEY, str5);
    }

}
