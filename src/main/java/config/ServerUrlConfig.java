/*
 * Builds the privacy service's endpoint addresses by joining a host with a fixed path, and the
 * host is chosen anew on each call. getInstance creates one shared instance lazily, without
 * synchronization. The instance holds no state, so every URL reflects the environment at the
 * moment it is asked for.
 */
package config;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

/**
 * The privacy service's addresses, from the environment type FYCUrlService reports on every call:
 * dev (an FY_PRIVACY_URL dev map entry wins), sit, else production.
 */
public class ServerUrlConfig {
    private static ServerUrlConfig instance;

    private static final String FY_PRO_PRIVACY_URL = "https://privacy.example";
    private static final String FY_DEV_PRIVACY_URL = "http://dev-privacy.example";
    private static final String FY_SIT_PRIVACY_URL = "https://sit-privacy.example";

    public static ServerUrlConfig getInstance() {
        if (instance == null) {
            instance = new ServerUrlConfig();
        }
        return instance;
    }

    /**
     * An empty or missing dev map entry falls back to the fixed dev host. The sit and production
     * hosts have no override. Any other environment type, including null, gets production.
     */
    private String getHost() {
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(environmentType)) {
            Map<String, String> devURLMap = FYCUrlService.getInstance().getDevURLMap();
            String url = devURLMap == null ? null : devURLMap.get("FY_PRIVACY_URL");
            return FYStringUtils.isEmpty(url) ? FY_DEV_PRIVACY_URL : url;
        } else if ("sit".equals(environmentType)) {
            return FY_SIT_PRIVACY_URL;
        }
        return FY_PRO_PRIVACY_URL;
    }

    /** The agreement documents' folder: "?" + a query, or the app id + "-n.html", names one. */
    public String getProtocolUrl() {
        return getHost() + "/protocol/";
    }

    /** Where the user's agreement is reported. */
    public String getAuthReportUrl() {
        return getHost() + "/auth/report";
    }

    /** The service's current agreement version, titles and permissions. */
    public String getInitUrl() {
        return getHost() + "/auth/config";
    }
}
