/*
 * Builds log records through a fluent Builder and hands them to a lazily created singleton, which
 * forwards them to an Aliyun log service wrapper. Callers chain setters and extra calls, then
 * finish with report for general records or netWorkReport for request records. Both fold the extra
 * fields into one JSON string and add device, network, time and startup fields. The singleton
 * picks its log endpoint and project from the environment type once, when it is first created, and
 * stamps each record with an increasing seq value.
 */
package com.brivania.core.trace;

import com.brivania.cedar.FYCedar;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FYCLogService {

    public static final String NETWORK_TYPE = "network";//网络日志类型
    public static final String DEFAULT_TYPE = "default";//默认type

    public static final String NETWORK_TOPIC = "network";//网络日志主题
    public static final String PAY_TOPIC = "pay";//支付日志主题
    public static final String SDK_TOPIC = "sdk";//sdk日志主题
    public static final String CRASH_TOPIC = "crash";//异常崩溃日志主题

    public static final String LEVEL_DEBUG = "debug";//调试日志
    public static final String LEVEL_INFO = "info";//通用日志
    public static final String LEVEL_WARN = "warn";//关键日志
    public static final String LEVEL_ERROR = "error";//异常日志
    public static final String LEVEL_CRASH = "crash";//崩溃日志

    /**
     * Shared by sendLog and sendNetworkLog, so both record kinds draw from one numbering that
     * starts at 0.
     */
    private int sequence = 0;//序列号
    private static FYCLogService instance;
    private FYAliyunLogService aliyunLogService;

    /**
     * The first call builds the instance and runs setupAliyunLog, so the environment and
     * game_issued settings read there stay fixed for as long as the instance lives.
     */
    public static FYCLogService getInstance() {
        if (null == instance) {
            instance = new FYCLogService();
        }
        return instance;
    }

    /**
     * 外部调用入口, 采用流式调用的构造方式
     *
     * @return
     */
    public static Builder init() {
        return new Builder();
    }

    /**
     * Holds one record's fields until report or netWorkReport turns them into a map.
     */
    public static class Builder {
        private String project;//项目名称
        private String eventId;//事件码 当前参考logCenter中定义的事件嘛
        private String desc;//描述
        private String projectVersion;//项目版本号
        private String chain;//用于串联一个事件链  如下单的为一个chain
        private String type;//日志类型
        private String level;//日志级别
        /**
         * Folded into extraMap under the key "extra" at build time, then replaced by the JSON text
         * of the whole map.
         */
        private String extra = "";//额外的数据

        /**
         * Collects the entries that become the JSON in the record's extra field; JSONObject values
         * nest as objects.
         */
        private Map extraMap = new HashMap();

        public Builder() {
        }

        public Builder project(String val) {
            this.project = val;
            return this;
        }

        public Builder eventId(String val) {
            this.eventId = val;
            return this;
        }

        public Builder desc(String val) {
            this.desc = val;
            return this;
        }

        public Builder projectVersion(String val) {
            this.projectVersion = val;
            return this;
        }

        public Builder chain(String val) {
            this.chain = val;
            return this;
        }

        public Builder type(String val) {
            this.type = val;
            return this;
        }

        public Builder level(String val) {
            this.level = val;
            return this;
        }

        public Builder extra(String val) {
            this.extra = val;
            return this;
        }

        /**
         * 添加基本类型数据
         *
         * @param key
         * @param val
         * @return
         */
        public Builder addExtra(String key, String val) {
            if (null == extraMap) {
                extraMap = new HashMap();
            }
            // An empty or null key stores the value under "key", so several such calls overwrite
            // each other; values pass through clearNull.
            if (!FYStringUtils.isEmpty(key)) {
                extraMap.put(key, FYStringUtils.clearNull(val));
            } else {
                extraMap.put("key", FYStringUtils.clearNull(val));
            }
            return this;
        }

        /**
         * 添加整个json的字符串
         *
         * @param key
         * @param val
         * @return
         */
        public Builder addJsonExtra(String key, String val) {
            if (null == extraMap) {
                extraMap = new HashMap();
            }
            JSONObject jsonObject = null;
            // Text that does not parse as a JSON object, including a JSON array, leaves jsonObject
            // null and is kept as plain text.
            try {
                jsonObject = new JSONObject(val);
            } catch (Exception e) {
            }
            // Unlike addExtra, an empty key drops the value entirely; a non-empty object is stored
            // as a JSONObject so it nests in the final JSON instead of appearing as an escaped
            // string, while "{}" is stored as text.
            if (!FYStringUtils.isEmpty(key)) {
                if (null != jsonObject && jsonObject.length() > 0) {
                    extraMap.put(key, jsonObject);
                } else {
                    extraMap.put(key, FYStringUtils.clearNull(val));
                }
            }
            return this;
        }

        /**
         * 添加网络code相关的数据
         *
         * @param response_info
         * @return
         */
        public Builder addNetCodeExtra(Map response_info) {
            if (null == extraMap) {
                extraMap = new HashMap();
            }
            // A null or empty response_info records the code "1001" and placeholder header texts;
            // buildNetworkMap later maps that code to the warn level.
            if (response_info != null && response_info.size() > 0) {
                FYNetErrorResponse errorResponse = new FYNetErrorResponse(response_info, false);
                int netCode = errorResponse.getNetCode();
                String responseHeaders = errorResponse.getResponseHeader();
                String requestHeaders = errorResponse.getRequestHeader();
                extraMap.put("code", String.valueOf(netCode));
                extraMap.put("responseHeaders", FYStringUtils.clearNull(responseHeaders));
                extraMap.put("requestHeaders", FYStringUtils.clearNull(requestHeaders));
                // The error entry is added only for codes other than 200: a 500 adds it, a 200
                // does not.
                if (!"200".equals(String.valueOf(netCode))) {
                    extraMap.put("error", errorResponse.getDataValue());
                }
            } else {
                extraMap.put("code", "1001");
                extraMap.put("responseHeaders", "response_info为空");
                extraMap.put("requestHeaders", "request_info为空");
            }
            return this;
        }

        /**
         * 日志上报函数
         */
        public void report() {
            // Any exception while building or sending is swallowed, so logging never throws into
            // the caller.
            try {
                HashMap logMap = buildReportMap();
                FYCLogService.getInstance().sendLog(logMap);
            } catch (Exception ex) {
            }
        }

        /**
         * 网络日志上报函数
         */
        public void netWorkReport() {
            try {
                HashMap logMap = buildNetworkMap();
                FYCLogService.getInstance().sendNetworkLog(logMap);
            } catch (Exception ex) {
            }
        }

        /**
         * 构造监控日志数据
         *
         * @return
         */
        private HashMap buildReportMap() {
            String time = "";
            try {
                // Falls back to the server time if local formatting throws.
                time = FYTimeUtils.formatTimeMillsPlus(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS");
            } catch (Exception ex) {
                time = FYServerConfigManager.getInstance().getServerTime();
            }
            String network = "";
            String networkType = FYNetworkUtils.networkType(FYAPP.getInstance().getApplication());
            // Maps the network type code to the record's network field: "0" gives no, "1" gives
            // wifi, and anything else gives other.
            if ("0".equals(networkType)) {//无网络
                network = "no";
            } else if ("1".equals(networkType)) {//wifi网络
                network = "wifi";
            } else {//其他网络
                network = "other";
            }
            if (null == extraMap) {
                extraMap = new HashMap();
            }
            if (!FYStringUtils.isEmpty(extra)) {
                extraMap.put("extra", extra);
            }
            // Example: extra "abc" with extras {k=v} becomes the JSON text of one object holding
            // both k and extra.
            extra = new JSONObject(extraMap).toString();
            // Unset type and level default to default and info; an explicit level value is kept
            // here, unlike in buildNetworkMap.
            if (FYStringUtils.isEmpty(type)) {
                type = DEFAULT_TYPE;
            }
            if (FYStringUtils.isEmpty(level)) {
                level = LEVEL_INFO;
            }
            // String.valueOf turns a null eventId or desc into "null", so the diagnosis init runs
            // only for this exact pair and never for unset fields.
            if ("10001".equals(String.valueOf(eventId)) && "调用-doInit".equals(String.valueOf(desc))) {
                FYCNetworkDiagnosis.getInstance().doInit();
            }
            // time is formatted text and timestamp is raw epoch milliseconds; each reads the clock
            // separately, so they can differ slightly.
            String timestamp = String.valueOf(System.currentTimeMillis());
            HashMap logMap = new HashMap();
            logMap.put("project", FYStringUtils.clearNull(project));
            logMap.put("event_id", FYStringUtils.clearNull(eventId));
            logMap.put("desc", FYStringUtils.clearNull(desc));
            logMap.put("os", "android");
            logMap.put("os_version", FYDeviceInfo.getOSVersion());
            logMap.put("project_version", FYStringUtils.clearNull(projectVersion));
            logMap.put("startup_id", FYServerConfigManager.getInstance().getStartUpId());
            logMap.put("time", time);
            logMap.put("chain", FYStringUtils.clearNull(chain));//用于串联一个事件链  如下单的为一个code
            logMap.put("device_id", FYDeviceInfo.getDeviceUUID());
            logMap.put("device_name", FYDeviceInfo.getDeviceModel());
            logMap.put("network", network);
            logMap.put("type", type);
            logMap.put("level", level);
            logMap.put("extra", FYStringUtils.clearNull(extra));
            logMap.put("timestamp", timestamp);
            return logMap;
        }


        private HashMap buildNetworkMap() {
            String time = "";
            try {
                time = FYTimeUtils.formatTimeMillsPlus(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS");
            } catch (Exception ex) {
                time = FYServerConfigManager.getInstance().getServerTime();
            }
            String network = "";
            String networkType = FYNetworkUtils.networkType(FYAPP.getInstance().getApplication());
            if ("0".equals(networkType)) {//无网络
                network = "no";
            } else if ("1".equals(networkType)) {//wifi网络
                network = "wifi";
            } else {//其他网络
                network = "other";
            }
            if (null == extraMap) {
                extraMap = new HashMap();
            }
            // The request url travels in desc and is copied into the extras here, before they are
            // serialized.
            extraMap.put("url", desc);
            if (!FYStringUtils.isEmpty(extra)) {
                extraMap.put("extra", extra);
            }
            extra = new JSONObject(extraMap).toString();
            if (FYStringUtils.isEmpty(type)) {
                type = NETWORK_TYPE;
            }
            // Level follows the code from addNetCodeExtra and overrides any level value: 200 gives
            // info, 1001 gives warn, and anything else gives error, including the "null" seen when
            // addNetCodeExtra was never called.
            String code = String.valueOf(extraMap.get("code"));
            if ("200".equals(code)) {
                level = LEVEL_INFO;
            } else if ("1001".equals(code)) {
                level = LEVEL_WARN;
            } else {
                level = LEVEL_ERROR;
            }
            String timestamp = String.valueOf(System.currentTimeMillis());
            HashMap logMap = new HashMap();
            logMap.put("project", FYStringUtils.clearNull(project));
            logMap.put("event_id", FYStringUtils.clearNull(eventId));
            // desc gets a fixed prefix, and chain is always empty for network records.
            logMap.put("desc", "请求-" + FYStringUtils.clearNull(desc));
            logMap.put("os", "android");
            logMap.put("os_version", FYDeviceInfo.getOSVersion());
            logMap.put("project_version", FYStringUtils.clearNull(projectVersion));
            logMap.put("startup_id", FYServerConfigManager.getInstance().getStartUpId());
            logMap.put("time", time);
            logMap.put("chain", "");//用于串联一个事件链  如下单的为一个code
            logMap.put("device_id", FYDeviceInfo.getDeviceUUID());
            logMap.put("device_name", FYDeviceInfo.getDeviceModel());
            logMap.put("network", network);
            logMap.put("type", type);
            logMap.put("level", level);
            logMap.put("extra", extra);
            logMap.put("timestamp", timestamp);
            return logMap;
        }
    }

    /**
     * Private, so instances come only from getInstance and setup runs once per instance.
     */
    private FYCLogService() {
        setupAliyunLog();
    }

    private void setupAliyunLog() {
        FYAliyuLogModel fyAliyuLogModel = new FYAliyuLogModel();
        fyAliyuLogModel.setEndpoint("https://cn-shanghai.log.aliyuncs.com");
        // game_issued is consulted only for environments other than dev and sit.
        String issuedStr = FYCoreConfigManager.getInstance().getGameExtra("game_issued");
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        // dev and sit share the test project but write to different directory names; any other
        // environment uses production settings.
        if ("dev".equals(environmentType)) {//dev
            fyAliyuLogModel.setEndpoint("https://cn-shanghai.log.aliyuncs.com");
            fyAliyuLogModel.setProject("sit-feishu-develop-tracker");
            fyAliyuLogModel.setDirectryName("sdk_track_dev");
        } else if ("sit".equals(environmentType)) {//sit
            fyAliyuLogModel.setEndpoint("https://cn-shanghai.log.aliyuncs.com");
            fyAliyuLogModel.setProject("sit-feishu-develop-tracker");
            fyAliyuLogModel.setDirectryName("sdk_track_sit");
        } else {//其他环境走生产的阿里云
            // A non-empty game_issued value other than "1" selects a separate regional endpoint
            // and project; an empty value or "1" keeps the default endpoint.
            if (!FYStringUtils.isEmpty(issuedStr) && !"1".equals(issuedStr)) {
                fyAliyuLogModel.setEndpoint("https://cn-hongkong.log.aliyuncs.com");
                fyAliyuLogModel.setProject("feishu-develop-tracker-oversea");
            } else {
                fyAliyuLogModel.setEndpoint("https://cn-shanghai.log.aliyuncs.com");
                fyAliyuLogModel.setProject("feishu-develop-tracker");
            }
            fyAliyuLogModel.setDirectryName("sdk_track");
        }
        fyAliyuLogModel.setDropDelayLog("1");
        fyAliyuLogModel.setLogStore("mobile_track");
        // The access key id and secret are the values FYCedar.m3 returns for fixed arguments,
        // passed to the model as they are.
        String AccessKeyId = FYCedar.m3("tXlthshPiSkri87aiUmKPEfGDvpYiMZ1v7RUd4DPwqqsVFavm9XpR4HrBRdc/ktc", "NVbirg1QD2HUDA8eo0BJ2Gs0-i1UzSq57DLnhx1JIgQ", "1");
        String AccessKeySecret = FYCedar.m3("tXlthshPiSkri87aiUmKPEfGDvpYiMZ1v7RUd4DPwqqsVFavm9XpR4HrBRdc/ktc", "7zBpPas7YwSZzIyUbfZvOhujvjeOyd2cj4swgV7Mzre", "1");
        fyAliyuLogModel.setAccessKeyId(AccessKeyId);
        fyAliyuLogModel.setAccessKeySecret(AccessKeySecret);
        // Packet limits handed to the model are 1024 records or 1024 * 1024 = 1048576 bytes, with
        // a timeout value of 3.
        fyAliyuLogModel.setPacketTimeout(3);
        fyAliyuLogModel.setPacketLogCount(1024);
        fyAliyuLogModel.setPacketLogBytes(1024 * 1024);
        fyAliyuLogModel.setDropDelayLog("1");
        // The wrapper is registered with the finished model before any record can reach sendLog.
        aliyunLogService = new FYAliyunLogService();
        aliyunLogService.registerAliyunLog(fyAliyuLogModel);
    }

    /**
     * 发送日志
     *
     * @param logMap
     */
    private void sendLog(HashMap logMap) {
        // Post-increment: the first record gets seq "0" and the next gets "1".
        logMap.put("seq", String.valueOf(sequence++));
        aliyunLogService.addLog(logMap, false);
    }

    /**
     * 发送日志
     *
     * @param logMap
     */
    private void sendNetworkLog(HashMap logMap) {
        // Uses the same counter as sendLog, so numbering continues across both record kinds.
        logMap.put("seq", String.valueOf(sequence++));
        aliyunLogService.addLog(logMap, false);
    }
}
