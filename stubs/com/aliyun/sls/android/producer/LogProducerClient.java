// Stand-in for the Aliyun SLS log producer SDK (remote-log service, not to be had here). Instead of sending, it
// keeps every log it is given in SENT, with the project, log store and topic it would have gone to, so a run can
// read the records back.
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LogProducerClient {
    /** Every record sent, oldest first: the log's contents plus "__project__", "__logstore__", "__topic__". */
    public static final List<Map<String, String>> SENT = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final LogProducerConfig config;

    public LogProducerClient(LogProducerConfig config) {
        this.config = config;
    }

    public LogProducerResult addLog(Log log) {
        if (log == null || config.project == null || config.logstore == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        Map<String, String> record = new LinkedHashMap<>(log.getContent());
        record.put("__project__", config.project);
        record.put("__logstore__", config.logstore);
        record.put("__topic__", config.topic);
        SENT.add(record);
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
