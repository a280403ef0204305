/*
 * registerAliyunLog must run first: it builds the producer client from a model, and until it
 * succeeds addLog drops every record without a word. Any exception during setup is logged and
 * leaves the client as it was. Each record's entries become the string contents of one log handed
 * to the client, which packs and sends logs by the model's packet settings.
 */
package com.brivania.core.trace;

import android.content.Context;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

/**
 * One remote log store: registerAliyunLog sets up the SLS producer client from a model, addLog
 * sends a record's entries as the log's contents.
 */
public class FYAliyunLogService {

    /**
     * Null until a registration succeeds; a later successful registration replaces it.
     */
    private LogProducerClient client;

    public void registerAliyunLog(FYAliyuLogModel model) {
        try {
            Context context = FYAPP.getInstance().getApplication();
            LogProducerConfig config = new LogProducerConfig(context, model.getEndpoint(), model.getProject(),
                    model.getLogStore(), model.getAccessKeyId(), model.getAccessKeySecret());
            config.setTopic(model.getTopic());
            // Unset packet values (0) keep the SDK's defaults.
            if (model.getPacketTimeout() > 0) {
                config.setPacketTimeout(model.getPacketTimeout());
            }
            if (model.getPacketLogCount() > 0) {
                config.setPacketLogCount(model.getPacketLogCount());
            }
            if (model.getPacketLogBytes() > 0) {
                config.setPacketLogBytes(model.getPacketLogBytes());
            }
            // Only the exact text "1" turns dropping on; null or any other value gives 0.
            config.setDropDelayLog("1".equals(model.getDropDelayLog()) ? 1 : 0);
            // Each store caches unsent records in its own folder.
            if (!FYStringUtils.isEmpty(model.getDirectryName())) {
                // For example, directory "trace" gives the files directory plus "/trace", so
                // stores with different names never share a cache.
                config.setPersistentFilePath(context.getFilesDir().getAbsolutePath() + "/" + model.getDirectryName());
            }
            client = new LogProducerClient(config);
        } catch (Exception e) {
            FYLog.d("registerAliyunLog:" + e);
        }
    }

    /**
     * Sends the record unless notReport is set; then the record is dropped. Null values are sent
     * as empty text.
     */
    public void addLog(Map logMap, boolean notReport) {
        // A null map or a missing client is dropped the same way as notReport.
        if (notReport || logMap == null || client == null) {
            return;
        }
        Log log = new Log();
        for (Object o : logMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // Keys go through String.valueOf, so a null key becomes "null".
            log.putContent(String.valueOf(entry.getKey()),
                    entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        LogProducerResult result = client.addLog(log);
        // A failure is only logged; the record is not retried here.
        if (!result.isLogProducerResultOk()) {
            FYLog.d("addLog:" + result);
        }
    }
}
