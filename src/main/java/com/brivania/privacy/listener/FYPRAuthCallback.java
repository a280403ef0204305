/*
 * Single-method listener for the privacy module's result; XXGameChannel reads status 1 in the
 * response as agreement and any other status as refusal.
 */
package com.brivania.privacy.listener;

import com.brivania.privacy.bean.FYPRResponse;

/**
 * Hears the user's consent choice.
 */
public interface FYPRAuthCallback {
    void authCallback(FYPRResponse response);
}
