/*
 * A one-method callback; PayService.pay builds the LocalizedResponse it receives and calls it once
 * from the request's response handler.
 */
package listener;

import app.sdk.data.LocalizedResponse;

/**
 * Receives one payment request's outcome: status 0 when the order is paid, otherwise the server's
 * status, or -1 when no usable reply came.
 */
public interface PayListener {

    void onResult(LocalizedResponse response);
}
