/*
 * A lazily created singleton for two privacy values, the apply state and the version, each backed
 * by PrivacyUserDataStore. Getters return the in-memory field when it is non-empty and otherwise
 * read the store; setters write both.
 */
package com.brivania.privacy.bean;

import com.brivania.core.utils.FYStringUtils;

import privacy.PrivacyUserDataStore;

public class FYPRInitServiceInfo {
    public String IsApply;
    public String version;
    public static FYPRInitServiceInfo instance;

    public static FYPRInitServiceInfo getInstance(){
        if(instance == null){
            instance = new FYPRInitServiceInfo();
        }
        return instance;
    }


    public String getIsApply() {
        String applyState;
        // When the field is empty, the stored value is read under a key built from a fixed prefix
        // plus the app id from FYPRInitInfo, so the result is per app id. Both paths go through
        // clearNull.
        if(FYStringUtils.isEmpty(this.IsApply)){
            PrivacyUserDataStore store = PrivacyUserDataStore.getInstance();
            String appId = FYPRInitInfo.getInstance().getAppId();
            applyState = store.storage.getString("FYPR_PRIVATE_USER_DATAapply" + appId);
        } else {
            applyState = IsApply;
        }
        return FYStringUtils.clearNull(applyState);
    }

    public String getVersion(){
        // Unlike the field path, the store's version is returned without clearNull.
        if(FYStringUtils.isEmpty(this.version)){
            return PrivacyUserDataStore.getInstance().getVersion();
        }
        return FYStringUtils.clearNull(version);
    }


    /**
     * Both setters update the field and PrivacyUserDataStore together, so later getters agree even after
     * the field is cleared.
     */
    public void setVersion(String version) {
        this.version = version;
        PrivacyUserDataStore.getInstance().setVersion(version);
    }
    public void setIsApply(String IsApply) {
        this.IsApply = IsApply;
        PrivacyUserDataStore.getInstance().setApply(IsApply);
    }
}
