/*
 * Keeps the current session as a single JSON string under one storage key. The instance is created
 * on first use and owns one FYStorageUtils. saveUserData writes that key, getUserData reads it and
 * clear empties it.
 */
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

    public void clear() {
        // Stores an empty string in the key instead of removing it.
        storageUtils.setString(PLATFORM_USER_DATA_KEY, "");
    }

    public String getUserData() {
        return FYStringUtils.clearNull(storageUtils.getString(PLATFORM_USER_DATA_KEY));
    }

    /**
     * Each save overwrites the previous data under the same single key.
     */
    public void saveUserData(SessionState sessionState) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each value goes through clearNull before put, because org.json's put with a null
            // value removes the key instead of storing it.
            jsonObject.put("user_id", FYStringUtils.clearNull(sessionState.getUserId()));
            jsonObject.put("username", FYStringUtils.clearNull(sessionState.getRealName()));
            jsonObject.put("password", FYStringUtils.clearNull(sessionState.getPassword()));
            jsonObject.put("token", FYStringUtils.clearNull(sessionState.getToken()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        storageUtils.setString(PLATFORM_USER_DATA_KEY, FYJSONUtils.jsonObjectToJSON(jsonObject));
    }

}
