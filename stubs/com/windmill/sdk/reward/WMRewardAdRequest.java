// Stand-in for the WindMill ad SDK's rewarded-video request, which cannot be had here.
package com.windmill.sdk.reward;

import java.util.Map;

public class WMRewardAdRequest {
    private final String placementId;

    public WMRewardAdRequest(String placementId, String userId, Map<String, String> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
