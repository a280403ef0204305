package app.sdk.data;

import com.brivania.core.utils.FYStringUtils;

import org.json.JSONArray;

public class RuntimeConfig {
    private static RuntimeConfig instance;

    public static RuntimeConfig getInstance() {
        if (instance == null) {
            instance = new RuntimeConfig();
        }
        return instance;
    }

    /**
     * These defaults hold until a setter replaces them. All values are strings, for example
     * timeout "3600" and interval "60". region, status and plugins start as null.
     */
    private RuntimeConfig() {
        timeout = "3600";
        debugMode = "1";
        logLevel = "1";
        interval = "60";
        retryCount = "0";
    }

    private String region;
    private String timeout;
    private String logLevel;
    private String retryCount;
    private String status;
    private String interval;
    private String debugMode;
    private JSONArray plugins;

    public String getLogLevel() {
        return FYStringUtils.clearNull(logLevel);
    }

    /**
     * Unlike the other getters, this returns the raw field without clearNull, so a null passed to
     * setRetryCount comes back as null.
     */
    public String getRetryCount() {
        return retryCount;
    }

    public String getStatus() {
        return FYStringUtils.clearNull(status);
    }

    public String getDebugMode() {
        return FYStringUtils.clearNull(debugMode);
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDebugMode(String debugMode) {
        this.debugMode = debugMode;
    }

    public void setPlugins(JSONArray plugins) {
        this.plugins = plugins;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
}
