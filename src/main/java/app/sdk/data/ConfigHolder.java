/*
 * Lazily created singleton holding app id, app key, channel id, extra and orientation strings.
 * GameConfig's setters copy each of these values into it, so other code can read the last
 * configured values without holding a GameConfig. Fields are stored raw, and every getter passes
 * its field through clearNull on read.
 */
package app.sdk.data;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

public class ConfigHolder {
    private static ConfigHolder instance;

    /**
     * Creates the object on the first call and returns that same object on every later call; the
     * private constructor makes this the only way to get one.
     */
    public static ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }

    private ConfigHolder() {
    }

    private String appId;
    private String appKey;
    private String channelId;
    private String extra;

    private String orientation;

    private FYStorageUtils storage = new FYStorageUtils();

    public String getAppId() {
        return FYStringUtils.clearNull(appId);
    }

    public String getAppKey() {
        return FYStringUtils.clearNull(appKey);
    }

    public String getChannelId() {
        return FYStringUtils.clearNull(channelId);
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public String getOrientation() {
        return FYStringUtils.clearNull(orientation);
    }

    /**
     * Stores the value as given, null included; the matching getter applies clearNull only when
     * the value is read.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
