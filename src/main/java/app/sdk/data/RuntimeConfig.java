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
     * trialTime "3600" and interval "60". antiAddiction, enableCertification and plugins start as
     * null.
     */
    private RuntimeConfig() {
        trialTime = "3600";
        enableRegist = "1";
        appIssued = "1";
        interval = "60";
        bindDebug = "0";
    }

    private String antiAddiction;
    private String trialTime;
    private String appIssued;
    private String bindDebug;
    private String enableCertification;
    private String interval;
    private String enableRegist;
    private JSONArray plugins;

    public String getAppIssued() {
        return FYStringUtils.clearNull(appIssued);
    }

    /**
     * Unlike the other getters, this returns the raw field without clearNull, so a null passed to
     * setBindDebug comes back as null.
     */
    public String getBindDebug() {
        return bindDebug;
    }

    public String getEnableCertification() {
        return FYStringUtils.clearNull(enableCertification);
    }

    public String getEnableRegist() {
        return FYStringUtils.clearNull(enableRegist);
    }

    public void setAppIssued(String appIssued) {
        this.appIssued = appIssued;
    }

    public void setBindDebug(String bindDebug) {
        this.bindDebug = bindDebug;
    }

    public void setEnableCertification(String enableCertification) {
        this.enableCertification = enableCertification;
    }

    public void setEnableRegist(String enableRegist) {
        this.enableRegist = enableRegist;
    }

    public void setPlugins(JSONArray plugins) {
        this.plugins = plugins;
    }

    public void setAntiAddiction(String antiAddiction) {
        this.antiAddiction = antiAddiction;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setTrialTime(String trialTime) {
        this.trialTime = trialTime;
    }
}
