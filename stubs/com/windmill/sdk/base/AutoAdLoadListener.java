// Stand-in for the WindMill ad SDK's auto-load listener, which cannot be had here.
package com.windmill.sdk.base;

import com.windmill.sdk.WindMillError;

public interface AutoAdLoadListener {
    void onAutoAdLoadSuccess(String placementId);

    void onAutoAdLoadFail(WindMillError error, String placementId);
}
