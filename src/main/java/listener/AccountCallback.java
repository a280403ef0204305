/*
 * A one-method callback, so a lambda can receive an account request's outcome.
 */
package listener;

import app.sdk.data.LocalizedResponse;

/**
 * Receives one account request's outcome: status 0 with the data values, or -1.
 */
public interface AccountCallback {

    void onResult(LocalizedResponse response);
}
