/*
 * Picks the base address of the anti-addiction API from the environment type reported by
 * FYCUrlService, recomputing it on every getBaseURL call.
 */
package com.brivania.antiaddiction.manager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYANURLManager {
    private static FYANURLManager instance;

    private String baseURL;

    private Map<String, String> devURLMap;
    private static final String FY_PRO_ANTIADDICTION_URL = "https://api-health.example";
    private static final String FY_DEV_ANTIADDICTION_URL = "http://dev-api-health.example";
    private static final String FY_SIT_ANTIADDICTION_URL = "https://sit-api-health.example";

    public static FYANURLManager getInstance() {
        if (instance == null) {
            instance = new FYANURLManager();
        }
        return instance;
    }

    public String getBaseURL() {
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        Map<String, String> devURLMap = FYCUrlService.getInstance().getDevURLMap();
        // The literal is compared first, so a null environment type matches neither branch and
        // ends in the production default.
        if ("dev".equals(environmentType)) {
            // A missing map from FYCUrlService is replaced with an empty one, so the lookup below
            // yields null and the dev default applies.
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            baseURL = devURLMap.get("FY_ANTIADDICTION_URL");
            if (FYStringUtils.isEmpty(baseURL)) {
                baseURL = FY_DEV_ANTIADDICTION_URL;
            }
        } else if ("sit".equals(environmentType)) {
            baseURL = FY_SIT_ANTIADDICTION_URL;
        } else {
            baseURL = FY_PRO_ANTIADDICTION_URL;
        }
        // baseURL is overwritten on each call and holds only the most recent result.
        return baseURL;
    }

    @Deprecated
    public void setDevURLMap(Map devURLMap) {
        this.devURLMap = devURLMap;
    }
}
