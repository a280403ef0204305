// Stand-in for the Aliyun SLS Android core SDK (remote-log service, not to be had here): the sender's callback type.
package com.aliyun.sls.android.core.sender;

import com.aliyun.sls.android.producer.LogProducerResult;

public class Sender {
    public interface Callback {
        void onCall(String feature, LogProducerResult result);
    }
}
