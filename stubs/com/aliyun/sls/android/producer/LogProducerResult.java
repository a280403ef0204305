// Stand-in for the Aliyun SLS log producer SDK (remote-log service, not to be had here): the result of adding a log.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK,
    LOG_PRODUCER_INVALID;

    public boolean isLogProducerResultOk() {
        return this == LOG_PRODUCER_OK;
    }
}
