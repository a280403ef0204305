/*
 * Lazily created singleton for launch data (deep link, source, campaign, referrer and extra data),
 * each replaced by its own setter.
 */
package app.sdk.data;

public class LaunchParams {
    private static LaunchParams instance;

    /**
     * Returns the object built on the first call for every later call.
     */
    public static LaunchParams getInstance() {
        if (instance == null) {
            instance = new LaunchParams();
        }
        return instance;
    }

    /**
     * Starting at "" means a field never set reads as empty rather than null, though a setter can
     * still store null.
     */
    private String deepLink = "";
    private String source = "";
    private String campaign = "";
    private String referrer = "";
    private String extraData = "";

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }
}
