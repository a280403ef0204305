/*
 * Lazily created singleton holding one string value for each of six account binding types named by
 * its fields. Each setter stores its value raw, and each getter returns that value through
 * clearNull.
 */
package app.sdk.data;

import com.brivania.core.utils.FYStringUtils;

public class SdkConfig {
    private static SdkConfig instance;

    /**
     * Returns the same object after the first call. There is no explicit constructor, so the
     * default constructor is public and new SdkConfig() can still build separate, unshared
     * objects.
     */
    public static SdkConfig getInstance(){
        if(instance==null){
            instance = new SdkConfig();
        }
        return instance;
    }

    /**
     * All six fields start as null; until a setter runs, each getter returns whatever clearNull
     * yields for null.
     */
    private String mobileBind;

    private String facebookBind;

    private String googleBind;

    private String qqBind;

    private String taptapBind;

    private String wechatBind;

    //region Getter & Setter
    public String getFacebookBind() {
        return FYStringUtils.clearNull(facebookBind);
    }

    public String getGoogleBind() {
        return FYStringUtils.clearNull(googleBind);
    }

    public String getMobileBind() {
        return FYStringUtils.clearNull(mobileBind);
    }

    public String getQqBind() {
        return FYStringUtils.clearNull(qqBind);
    }

    public String getTaptapBind() {
        return FYStringUtils.clearNull(taptapBind);
    }

    public String getWechatBind() {
        return FYStringUtils.clearNull(wechatBind);
    }

    public void setFacebookBind(String facebookBind) {
        this.facebookBind = facebookBind;
    }

    public void setGoogleBind(String googleBind) {
        this.googleBind = googleBind;
    }

    public void setMobileBind(String mobileBind) {
        this.mobileBind = mobileBind;
    }

    public void setQqBind(String qqBind) {
        this.qqBind = qqBind;
    }

    public void setTaptapBind(String taptapBind) {
        this.taptapBind = taptapBind;
    }

    public void setWechatBind(String wechatBind) {
        this.wechatBind = wechatBind;
    }
    //endregion
}
