/*
 * Picks the customer service page's base URL for the current environment. baseUrl reads the
 * environment type and the dev URL map from FYCUrlService on every call and stores neither, so a
 * change there takes effect on the next call. getInstance creates the single instance lazily on
 * first use.
 */
package com.brivania.service.manager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the customer service page URL from the environment type reported by FYCUrlService on
 * every call.
 */
public class FYSUrlManager {
    private static FYSUrlManager instance;

    private boolean isDev;
    private Map<String, String> devURLMap;
    private static final String FY_PRO_SERVICE_URL = "https://kefu.example/";
    private static final String FY_DEV_SERVICE_URL = "http://dev-kefu.example/";
    private static final String FY_SIT_SERVICE_URL = "https://sit-kefu.example/";

    public static FYSUrlManager getInstance() {
        if (instance == null) {
            instance = new FYSUrlManager();
        }
        return instance;
    }

    /**
     * For dev, an FY_SERVICE_URL entry in the dev map wins, and an empty or missing one falls back
     * to the built-in dev URL. Any environment other than dev or sit gets production.
     */
    public String baseUrl() {
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        Map<String, String> devURLMap = FYCUrlService.getInstance().getDevURLMap();
        String baseURL;
        // The match is exact and case-sensitive: "dev" and "sit" pick their own URLs, while "DEV",
        // "", a null type or any other value all end in production.
        if ("dev".equals(environmentType)) {
            // A missing map is replaced by an empty one so the lookup below returns null instead
            // of throwing; for example dev with no map gives FY_DEV_SERVICE_URL.
            if (devURLMap == null) {
                devURLMap = new HashMap<>();
            }
            baseURL = devURLMap.get("FY_SERVICE_URL");
            if (FYStringUtils.isEmpty(baseURL)) {
                baseURL = FY_DEV_SERVICE_URL;
            }
        } else if ("sit".equals(environmentType)) {
            baseURL = FY_SIT_SERVICE_URL;
        } else {
            baseURL = FY_PRO_SERVICE_URL;
        }
        return baseURL;
    }

    @Deprecated
    public void setDev(boolean isDev) {
        this.isDev = isDev;
    }

    @Deprecated
    public void setDevURLMap(Map<String, String> devURLMap) {
        this.devURLMap = devURLMap;
    }
}
