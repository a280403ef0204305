/*
 * Receives one anti-addiction server answer through result.
 */
package com.brivania.antiaddiction.listener;

import com.brivania.antiaddiction.model.FYHealthServerResponse;

public interface HttpServiceListener {
    void result(FYHealthServerResponse result);
}
