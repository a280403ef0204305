/*
 * Caller-supplied game configuration. Each setter stores its value locally and also mirrors it
 * into the ConfigHolder singleton. toJson serializes four of the five fields into a JSON object.
 */
package app.sdk.data;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class GameConfig {
    private String appId;
    private String appKey;
    private String channelId;
    private String extra;
    private String orientation;

    public String getAppId() {
        return FYStringUtils.clearNull(appId);
    }

    public String getAppKey() {
        return FYStringUtils.clearNull(appKey);
    }

    public String getChannelId() {
        return FYStringUtils.clearNull(channelId);
    }

    public String getOrientation() {
        return FYStringUtils.clearNull(orientation);
    }

    /**
     * extra is kept but not serialized. Only appId, appKey, channelId and orientation go out, each
     * read through its clearNull getter.
     */
    public String toJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getAppId());
        map.put("appKey", getAppKey());
        map.put("channelId", getChannelId());
        map.put("orientation", getOrientation());
        return FYJSONUtils.mapToJSON(map);
    }

    /**
     * The write to ConfigHolder keeps the singleton in step with this object; setting a field on a
     * second GameConfig overwrites whatever the first one stored there.
     */
    public void setAppId(String appId) {
        this.appId = appId;
        ConfigHolder.getInstance().setAppId(appId);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
        ConfigHolder.getInstance().setAppKey(appKey);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        ConfigHolder.getInstance().setChannelId(channelId);
    }

    public void setExtra(String extra) {
        this.extra = extra;
        ConfigHolder.getInstance().setExtra(extra);
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
        ConfigHolder.getInstance().setOrientation(orientation);
    }
}
