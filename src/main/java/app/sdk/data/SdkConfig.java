package app.sdk.data;

import com.brivania.core.utils.FYStringUtils;

public class SdkConfig {
    private static SdkConfig instance;

    /**
     * Created lazily on the first call. Every later call returns the same instance, so a setter
     * called anywhere changes what all callers read.
     */
    public static SdkConfig getInstance(){
        if(instance==null){
            instance = new SdkConfig();
        }
        return instance;
    }

    private String version;

    private String serverUrl;

    private String region;

    private String language;

    private String timezone;

    private String name;

    //region Getter & Setter
    public String getServerUrl() {
        // Every getter passes its field through FYStringUtils.clearNull. Setters store values
        // exactly as given.
        return FYStringUtils.clearNull(serverUrl);
    }

    public String getRegion() {
        return FYStringUtils.clearNull(region);
    }

    public String getVersion() {
        return FYStringUtils.clearNull(version);
    }

    public String getLanguage() {
        return FYStringUtils.clearNull(language);
    }

    public String getTimezone() {
        return FYStringUtils.clearNull(timezone);
    }

    public String getName() {
        return FYStringUtils.clearNull(name);
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setName(String name) {
        this.name = name;
    }
    //endregion
}
