/*
 * Keeps privacy-agreement strings in FYStorageUtils through one lazily created instance. Every key
 * is a fixed prefix plus the current appId from FYPRInitInfo, so each appId keeps separate values.
 * Getters pass stored values through clearNull.
 */
package privacy;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.privacy.bean.FYPRInitInfo;

/**
 * 隐私协议相关数据的本地存储，按 appId 区分
 */
public class PrivacyUserDataStore {
    public static PrivacyUserDataStore instance;
    public FYStorageUtils storage = new FYStorageUtils();

    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static PrivacyUserDataStore getInstance() {
        if (instance == null) {
            instance = new PrivacyUserDataStore();
        }
        return instance;
    }

    public String getAgreeVersion() {
        String appId = FYPRInitInfo.getInstance().getAppId();
        // The appId is read at each call. For example, appId "123" reads
        // "FYPR_PRIVATE_USER_DATAagreeVersion123", the same key setAgreeVersion writes.
        return FYStringUtils.clearNull(storage.getString("FYPR_PRIVATE_USER_DATAagreeVersion" + appId));
    }

    public void setApply(String value) {
        String appId = FYPRInitInfo.getInstance().getAppId();
        storage.setString("FYPR_PRIVATE_USER_DATAapply" + appId, value);
    }

    public String getVersion() {
        String appId = FYPRInitInfo.getInstance().getAppId();
        return FYStringUtils.clearNull(storage.getString("FYPR_PRIVATE_USER_DATAversion" + appId));
    }

    public void setAgreeVersion(String value) {
        String appId = FYPRInitInfo.getInstance().getAppId();
        storage.setString("FYPR_PRIVATE_USER_DATAagreeVersion" + appId, value);
    }

    public void setUserData(String value) {
        String appId = FYPRInitInfo.getInstance().getAppId();
        // The user-data key adds no suffix before the appId. The other keys add "apply", "version"
        // or "agreeVersion" there.
        storage.setString("FYPR_PRIVATE_USER_DATA" + appId, value);
    }

    public void setVersion(String value) {
        String appId = FYPRInitInfo.getInstance().getAppId();
        storage.setString("FYPR_PRIVATE_USER_DATAversion" + appId, value);
    }
}
