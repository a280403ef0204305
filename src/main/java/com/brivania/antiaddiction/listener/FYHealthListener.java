/*
 * One callback for each kind of check, the login check, the online check and the payment alert,
 * each given an FYANHealthResponse.
 */
package com.brivania.antiaddiction.listener;

import com.brivania.antiaddiction.model.FYANHealthResponse;

/**
 * The game's side of this module: status 0 passes, 10001 fails the login check, 10002 sends the
 * player offline, 10003 / 10004 limit payment.
 */
public interface FYHealthListener {
    void loginCheckCallback(FYANHealthResponse response);

    void onlineCheckCallback(FYANHealthResponse response);

    void showPayAlertCallback(FYANHealthResponse response);
}
