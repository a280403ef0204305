/*
 * A plain holder of the game's placement id, passed through FYADMediation to the container's
 * reward calls.
 */
package com.brivania.admediation.bean;

/**
 * One ad request of the game: the game's placement id, which FYAMServerConfigManager maps to the SDK's ap_id.
 */
public class FYAMInfo {
    private String placementId;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
