/*
 * Sends app trace logs to two Aliyun log services, one for track logs and one for error and crash
 * logs. When the server config turns reporting off, track logs are kept on disk instead. The
 * constructor opens an MMKV store named after today's date, continues its numeric key sequence,
 * and registers both services with models chosen by environment type. report turns the level codes
 * "1" to "4" into level names. Levels 1 and 2 are either saved as JSON under rising numeric keys
 * or sent straight to the track service. The first direct send starts aliyunTask once, which moves
 * stored entries from the last 31 daily files into the track service and deletes them from disk.
 */
package com.brivania.core.trace;

import android.os.AsyncTask;

import com.brivania.cedar.FYCedar;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.fykv.MMKV;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class FYLogTrace {

    /**
     * Receives levels 1 and 2, both direct sends and entries replayed from disk by aliyunTask.
     */
    private FYAliyunLogService trackLogService;
    /**
     * Receives levels 3 and 4.
     */
    private FYAliyunLogService errorLogService;
    /**
     * The store for the date on which the instance was built; later writes keep going to it.
     */
    private MMKV todayStore;
    /**
     * Reused by aliyunTask for each day's file in turn.
     */
    private MMKV pendingStore;
    /**
     * Root directory returned by MMKV.initialize. report drops levels 1 and 2 whenever it is
     * empty.
     */
    private String mmkvRootDir;
    /**
     * Next key to write in todayStore, always one above the highest key found at start-up or
     * written since.
     */
    private int storedCount;

    private static FYLogTrace instance;
    /**
     * Set after the first aliyunTask launch, so the stored backlog is uploaded at most once per
     * instance.
     */
    private boolean uploadScheduled;

    public static final String FLAG = "FYCoreTraceServiceRequestQueueFlag";
    private JSONObject lastJson;
    /**
     * Counter written into each stored entry's "req" field. It starts at storedCount and rises
     * only when buildLogJson runs.
     */
    private int requestIndex;

    private FYLogTrace() {

        Calendar calendar = Calendar.getInstance();//日历对象
        // Adding zero days leaves the current date, so mmapId is today's eight-digit
        // year-month-day id.
        calendar.add(Calendar.DAY_OF_YEAR, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String mmapId = sdf.format(calendar.getTime());
        mmkvRootDir = MMKV.initialize(FYAPP.getInstance().getApplication());
        todayStore = MMKV.mmkvWithID(mmapId);

        // MMKV takes this value in seconds, so each stored key expires 30 days (2592000 s) after
        // it is written.
        todayStore.enableAutoKeyExpire(2592000);
        // Numbering continues after the highest stored key, so a restart on the same day never
        // writes over an entry that is still stored.
        for (String key : todayStore.allKeys()) {
            // Each key is parsed as an int. For example, stored keys "0", "1" and "4" give
            // storedCount 5.
            storedCount = Math.max(storedCount, Integer.parseInt(key) + 1);
        }
        requestIndex = storedCount;

        FYAliyuLogModel trackLogModel = new FYAliyuLogModel();
        FYAliyuLogModel errorLogModel = new FYAliyuLogModel();

        trackLogModel.setEndpoint("https://cn-shanghai.log.aliyuncs.com");
        errorLogModel.setEndpoint("https://cn-shanghai.log.aliyuncs.com");

        // "dev" and "sit" select the test project and directory. Any other value, including null,
        // gets the production settings.
        String type = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(type)) {
            trackLogModel.setProject("sit-feishu-develop-tracker");
            trackLogModel.setDirectryName("sdk_track_dev");
        } else if ("sit".equals(type)) {
            trackLogModel.setProject("sit-feishu-develop-tracker");
            trackLogModel.setDirectryName("sdk_track_sit");
        } else {
            trackLogModel.setProject("feishu-develop-tracker");
            trackLogModel.setDirectryName("sdk_track");
        }
        // Error logs use the same project and directory in every environment.
        errorLogModel.setProject("feishu-develop-tracker");
        errorLogModel.setDirectryName("sdk_error");


        trackLogModel.setDropDelayLog("1");   // 丢弃延迟日志
        trackLogModel.setLogStore("mobile_track");  //日志库名称

        String keyId = "NVsyyv9ET7QYRJ4gj5BW8Sh0-m2VyOe73SXgmy5QCnE";
        String keySt = "7zSrCth1IbMNxRrQilBeKrkialuMbt7bi0tweE9Jsto";
        // Both key strings go through FYCedar.m3 with the same surrounding arguments, and both
        // models share the results.
        keyId = FYCedar.m3("tXlramgOaFqnx39orAnWGJvBSrtVjBA4k4JDh9RVovesIVjsz5VfJ5KyPQsi/ijn", keyId, "1");
        keySt = FYCedar.m3("tXlramgOaFqnx39orAnWGJvBSrtVjBA4k4JDh9RVovesIVjsz5VfJ5KyPQsi/ijn", keySt, "1");

        trackLogModel.setAccessKeyId(keyId);
        trackLogModel.setAccessKeySecret(keySt);
        trackLogModel.setTopic("sdk_track");

        // Only the track model gets a packet timeout.
        trackLogModel.setPacketTimeout(30);//数据包超时时间

        errorLogModel.setLogStore("mobile_error");  //日志库名称
        errorLogModel.setAccessKeyId(keyId);
        errorLogModel.setAccessKeySecret(keySt);
        errorLogModel.setTopic("sdk_error");
        errorLogModel.setDropDelayLog("1");   // 丢弃延迟日志

        trackLogService = new FYAliyunLogService();
        // Both services are registered inside the constructor, so they are ready before
        // getInstance hands out the instance.
        trackLogService.registerAliyunLog(trackLogModel);


        errorLogService = new FYAliyunLogService();
        errorLogService.registerAliyunLog(errorLogModel);
    }

    public static FYLogTrace getInstance() {

        if (instance == null) {
            instance = new FYLogTrace();
        }
        return instance;
    }

    /**
     * A null argument returns at once. Levels "3" and "4" go to errorLogService, "1" and "2" to
     * the track path, and any other level is ignored. The passed object's level field is
     * overwritten with the level name.
     */
    public void report(FYLogTraceInfo logTraceInfo) {
        if (logTraceInfo == null) {
            return;
        }
        HashMap logMap = null;
        boolean send = false;
        if ("3".equals(logTraceInfo.getLevel())) {
            // The level is renamed before buildLogMap runs, so the map carries "error" rather than
            // "3".
            logTraceInfo.setLevel("error");

            send = FYServerConfigManager.getInstance().isReportErrorLogIfNeed();
            logMap = buildLogMap(logTraceInfo);
            // The second argument is the inverse of the error-report switch; how it is used
            // depends on FYAliyunLogService.
            errorLogService.addLog(logMap, !send);

        } else if ("1".equals(logTraceInfo.getLevel())
                || "2".equals(logTraceInfo.getLevel())) {

            // Without an MMKV root, levels 1 and 2 are dropped, even when they would have been
            // sent directly.
            if (FYStringUtils.isEmpty(mmkvRootDir)) {
                return;
            }

            if ("1".equals(logTraceInfo.getLevel())) {
                logTraceInfo.setLevel("debug");
            } else if ("2".equals(logTraceInfo.getLevel())) {
                logTraceInfo.setLevel("warn");
            }

            send = FYServerConfigManager.getInstance().isReportLogIfNeed();
            // When reporting is off, the log is only saved; when on, this log is sent, and the
            // stored backlog is uploaded once.
            if (!send) {
                // 暂不上报时先保存到本地，之后再上传
                String logJson = buildLogJson(logTraceInfo);
                // The key is storedCount before incrementing, e.g. with keys "0" to "4" stored the
                // next key is "5".
                todayStore.encode(String.valueOf(storedCount++), logJson);
            } else {
                // Direct sends use buildLogMap, so they carry no "req" field, unlike entries saved
                // through buildLogJson.
                logMap = buildLogMap(logTraceInfo);
                trackLogService.addLog(logMap, false);
                if (!uploadScheduled) {
                    FYLog.d("数据是否需要上报：" + uploadScheduled);
                    // The empty-string argument is never read by doInBackground.
                    new aliyunTask().execute("");
                    uploadScheduled = true;
                }

            }
        } else if ("4".equals(logTraceInfo.getLevel())) {
            // Crashes follow the same path and switch as errors.
            logTraceInfo.setLevel("crash");
            logMap = buildLogMap(logTraceInfo);
            send = FYServerConfigManager.getInstance().isReportErrorLogIfNeed();
            errorLogService.addLog(logMap, !send);
        }
    }


    /**
     * The server time is parsed as a long and formatted. If parsing throws (for example on an
     * empty or non-numeric value), the raw server-time string is used instead.
     */
    private HashMap buildLogMap(FYLogTraceInfo logTraceInfo) {
        String time = "";
        try {
            long sec = Long.parseLong(FYServerConfigManager.getInstance().getServerTime());
            time = FYTimeUtils.format(sec, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception ex) {
            time = FYServerConfigManager.getInstance().getServerTime();
        }
        HashMap map = new HashMap();
        map.put("project", logTraceInfo.getProject());
        map.put("id", logTraceInfo.getId());
        map.put("desc", logTraceInfo.getDesc());
        map.put("level", logTraceInfo.getLevel());
        map.put("os", "android");
        map.put("os_version", FYDeviceInfo.getOSVersion());
        map.put("project_version", logTraceInfo.getProjectVersion());
        map.put("startup_id", FYServerConfigManager.getInstance().getStartUpId());
        map.put("time", time);
        // Ids "0000" and "80001" get the random device id instead of the device UUID.
        boolean ifUUID = "0000".equals(logTraceInfo.getId()) || "80001".equals(logTraceInfo.getId());
        map.put("device_id", ifUUID ? FYDeviceInfo.getRandomDeviceId() : FYDeviceInfo.getDeviceUUID());
        map.put("device_name", FYDeviceInfo.getDeviceModel());
        map.put("network", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        map.put("extra", logTraceInfo.getExtra());
        map.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        map.put("open_id", logTraceInfo.getOpenId());
        map.put("player_id", logTraceInfo.getPlayerId());
        map.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        return map;
    }

    /**
     * Builds the same fields as buildLogMap plus "req". It also uses the random device id when the
     * project is "privacy", and keeps the result in lastJson.
     */
    private String buildLogJson(FYLogTraceInfo logTraceInfo) {
        String time = "";
        try {
            long sec = Long.parseLong(FYServerConfigManager.getInstance().getServerTime());
            time = FYTimeUtils.format(sec, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception ex) {
            time = FYServerConfigManager.getInstance().getServerTime();
        }

        String project = logTraceInfo.getProject();
        HashMap map = new HashMap();
        map.put("project", logTraceInfo.getProject());
        map.put("id", logTraceInfo.getId());
        map.put("desc", logTraceInfo.getDesc());
        map.put("level", logTraceInfo.getLevel());
        map.put("os", "android");
        map.put("os_version", FYDeviceInfo.getOSVersion());
        map.put("project_version", logTraceInfo.getProjectVersion());
        map.put("startup_id", FYServerConfigManager.getInstance().getStartUpId());
        map.put("time", time);
        boolean ifUUID = "0000".equals(logTraceInfo.getId()) || "80001".equals(logTraceInfo.getId())
                || "privacy".equals(project);
        map.put("device_id", ifUUID ? FYDeviceInfo.getRandomDeviceId() : FYDeviceInfo.getDeviceUUID());
        map.put("device_name", FYDeviceInfo.getDeviceModel());
        map.put("network", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        map.put("extra", logTraceInfo.getExtra());
        map.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        map.put("open_id", logTraceInfo.getOpenId());
        map.put("player_id", logTraceInfo.getPlayerId());
        map.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        // Post-increment: when requestIndex is 5, the entry gets "req":"5" and the counter becomes
        // 6.
        map.put("req",requestIndex++ + "");
        lastJson = new JSONObject(map);
        return lastJson.toString();
    }

    public class aliyunTask extends AsyncTask<String, Integer, Boolean> {

        // 可变长的输入参数，与AsyncTask.execute()对应
        @Override
        protected Boolean doInBackground(String... params) {

            // Walks 31 daily stores, from 30 days ago up to today, moving each stored entry into
            // the track service.
            DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Gson gson = new Gson();
            //读取前一个月的日志
            for (int i = 30; i >= 0; i--) {
                Calendar calendar = Calendar.getInstance();//日历对象
                // i = 30 gives the date 30 days before today; i = 0 gives today.
                calendar.add(Calendar.DAY_OF_YEAR, -i);
                String mmapId = sdf.format(calendar.getTime());
                int key = 0;
                pendingStore = MMKV.mmkvWithID(mmapId);
                FYLog.d("开始读取数据存储文件:" + mmapId);
                int count = pendingStore.allKeys().length;
                FYLog.d(count );
                if (count > 0) {
                    // Reads every stored key, numbered from "0" or not.
                    for (String name : pendingStore.allKeys()) {
                        // Each key is parsed and turned back into a string before the lookup, so
                        // the key "5" becomes 5 and then "5" again.
                        key = Integer.parseInt(name);
                        String json = pendingStore.decodeString(String.valueOf(key));
                        FYLog.d("打印读取数据:"+String.valueOf(key)+json);
                        // 加入上报队列后即移除该项，不等待上传结果
                        if (!FYStringUtils.isEmpty(json)) {
                            try {
                                HashMap logMap = gson.fromJson(json, HashMap.class);
                                trackLogService.addLog(logMap, false);
                                pendingStore.removeValueForKey(String.valueOf(key));
                            } catch (Exception ex) {

                            }

                        }

                    }

                }
                // Today's file stays open: todayStore keeps writing to it.
                if (!mmapId.equals(todayStore.mmapID())) {
                    pendingStore.close();
                }

            }
            // Always returns true, and the callbacks below do nothing, so the result is never
            // used.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {

        }

        @Override
        protected void onPreExecute() {

        }
    }

}
