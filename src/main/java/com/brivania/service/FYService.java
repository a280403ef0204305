/*
 * Opens a customer-service screen (FYServiceActivity) at three points in a game session: before
 * login, before entering the game, and after entering it. Each entry method checks its required
 * fields in a fixed order. On the first empty field it reports the failure to FYDebugger, FYLog
 * and LogService, then returns without opening anything. Otherwise it reports success and starts
 * the activity from the current top Activity, passing app, device and player data in a Bundle. A
 * lazily created singleton holds the app id and channel id from doInit, plus the dev flag and host
 * map that are forwarded to FYSUrlManager. bridgeCallFunc lets an engine drive the same methods
 * through a function name and a JSON string.
 */
package com.brivania.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.service.listener.BridgeCallback;
import com.brivania.service.listener.ServicePageListener;
import com.brivania.service.activity.FYServiceActivity;
import com.brivania.service.manager.FYSUrlManager;
import com.brivania.service.manager.LogService;
import com.brivania.service.model.FYSAfterEnterGameInfo;
import com.brivania.service.model.FYSBeforeEnterGameInfo;
import com.brivania.service.model.FYSBeforeLoginInfo;
import com.brivania.service.model.FYSInitInfo;
import com.brivania.service.model.FYSResponse;
import com.brivania.service.model.FYServiceInfo;
import com.brivania.service.widget.FYKefuReSourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describe:客服SDK
 */
public class FYService {

    public final static String NAME = "FYService";//当前sdk名称
    public final static String VERSION = "3.4.18";//当前sdk版本
    public final static String INTERNAL_VERSION ="10454"; //内部版本,
    /**
     * Singleton holder, filled on the first getInstance call; the constructor's debugger
     * registration therefore runs once per created instance.
     */
    private static FYService fyService;
    /**
     * Mirrors the last value given to setDev so isDev can report it; the URL manager gets its own
     * copy of the flag.
     */
    private boolean isDev;
    private Map<String, String> devURLMap;
    /**
     * Set only by doInit with a non-null argument. The entry methods use it when non-empty and
     * otherwise fall back to FYCoreConfigManager.FY_GAME_APPID.
     */
    private String mAppId;
    /**
     * Same rule as mAppId, with FY_GAME_CHANNELID as the fallback value.
     */
    private String mChannelId;
    private String mAppKey;
    /**
     * Assigned at field initialisation, which runs before the constructor body, so the constructor
     * can already log and register through it.
     */
    private FYDebugger debugger = FYDebugger.getInstance();
    /**
     * Module names passed to debugger.getSDKVersion on every sendDebugger call; the constructor
     * fills it with this SDK's name, FYAPP's and FYDebugger's.
     */
    private List<String> mModules;

    /**
     * Puts the same text in both message and extraMessage. The callers read only getExtraMessage,
     * to pass it to the debugger as the failure text; the response itself is never handed back to
     * the game.
     */
    private FYSResponse createResponse(int code, String message) {
        FYSResponse response = new FYSResponse();
        response.setStatus(code);
        response.setExtraMessage(message);
        response.setMessage(message);
        return response;
    }

    /**
     * Each launch calls this twice, once as the Intent's context and once to start the activity,
     * so both calls see whichever Activity is on top at that moment.
     */
    private Activity getActivity() {
        return FYAPP.getInstance().getTopActivity();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static FYService getInstance() {
        if (fyService == null) {
            fyService = new FYService();
        }
        return fyService;
    }

    /**
     * 打印 bugger 日志
     */
    private void logDebugger(String methodName, String params, String message, String status) {
        // Builds a local debugger log record. Status here is the human-readable text, whereas
        // sendDebugger receives both a status code ("success"/"false") and a separate text.
        FYDebuggerLogInfo debuggerLogInfo = new FYDebuggerLogInfo();
        debuggerLogInfo.setSdk(FYService.NAME);
        debuggerLogInfo.setModule("service");
        debuggerLogInfo.setMethod(methodName);
        debuggerLogInfo.setMessage(message);
        debuggerLogInfo.setStatus(status);
        debuggerLogInfo.setParams(params);
        debuggerLogInfo.setTime(FYTimeUtils.getDate());
        debugger.log(debuggerLogInfo);
        // Also echoes the method and message to FYLog so the result is visible without the
        // debugger.
        FYLog.d("SDK:" + FYService.NAME + ">>" + "service" + " >>method:" + methodName + ">>message:" + message);
    }

    /**
     * Writes only to FYLog and creates no debugger record; the bridge uses it for input errors
     * that occur before any entry method runs.
     */
    private void logDebuggerUnity(String methodName, String message) {
        FYLog.d("#sdk:" + FYService.NAME + ">>method:" + methodName + ">>message:" + message);
    }

    /**
     * Describes the "service" module and its four callable methods to the debugger. The method
     * strings match the funcName values that bridgeCallFunc dispatches on.
     */
    private void registerDebugerModule() {
        FYDRegistModuleInfo moduleInfo = new FYDRegistModuleInfo();
        moduleInfo.setModule("service");
        moduleInfo.setVersion(FYService.VERSION);
        moduleInfo.setModuleName("客服SDK");
        ArrayList<FYDMethodInfo> methods = new ArrayList<>();
        FYDMethodInfo initMethod = new FYDMethodInfo();
        initMethod.setMethod("doInit");
        initMethod.setMethodName("初始化");
        methods.add(initMethod);
        FYDMethodInfo beforeLoginMetod = new FYDMethodInfo();
        beforeLoginMetod.setMethod("beforeLogin");
        beforeLoginMetod.setMethodName("登录前");
        methods.add(beforeLoginMetod);
        FYDMethodInfo beforeEnterGameMethod = new FYDMethodInfo();
        beforeEnterGameMethod.setMethod("beforeEnterGame");
        beforeEnterGameMethod.setMethodName("进入游戏前");
        methods.add(beforeEnterGameMethod);
        FYDMethodInfo afterEnterGameMethod = new FYDMethodInfo();
        afterEnterGameMethod.setMethod("afterEnterGame");
        afterEnterGameMethod.setMethodName("进入游戏后");
        methods.add(afterEnterGameMethod);
        moduleInfo.setMethods(methods);
        debugger.registModule(moduleInfo);
    }

    /**
     * Order of steps: log and register this module's version, register its method list, then build
     * mModules for later SDK-version reports.
     */
    private FYService() {
        debugger.logModuleVersion(name(), version());
        debugger.registModuleVersion(name(), version());
        registerDebugerModule();
        mModules = new ArrayList<>();
        mModules.add(name());
        mModules.add(FYAPP.getInstance().name());
        mModules.add(FYDebugger.getInstance().name());
    }

    /**
     * 上报 debugger 结果
     */
    private void sendDebugger(String method, String params, String message, String status, String statusText) {
        // Sends one result record to the debugger. It then recomputes the combined SDK version
        // from mModules and reports and logs it, which happens on every call rather than once.
        FYDebuggerInfo fyDebuggerInfo = new FYDebuggerInfo();
        fyDebuggerInfo.setSdk("service");
        fyDebuggerInfo.setModule("service");
        fyDebuggerInfo.setMethod(method);
        fyDebuggerInfo.setParams(params);
        fyDebuggerInfo.setMessage(message);
        fyDebuggerInfo.setStatus(status);
        fyDebuggerInfo.setStatusText(statusText);
        debugger.send(fyDebuggerInfo);
        String sdkVersion = debugger.getSDKVersion("FYService", mModules);
        debugger.reportSDKVersion("FYService", sdkVersion);
        debugger.logSDKVersion("FYService", sdkVersion);
    }

    /**
     * 旧版初始化接口
     */
    @Deprecated
    public void doInit(FYSInitInfo initInfo, ServicePageListener listener) {
    }

    /**
     * 新版初始化接口
     */
    public void doInit(FYSInitInfo initInfo) {
        // A null argument is swapped for an empty FYSInitInfo so getParams below has an object;
        // mAppId and mChannelId then keep any earlier values. A non-null argument with empty
        // fields overwrites them with empty strings, which makes the entry methods use the config
        // fallbacks.
        if (initInfo != null) {
            mAppId = initInfo.getAppId();
            mChannelId = initInfo.getChannelId();
        } else {
            initInfo = new FYSInitInfo();
        }
        // Success is reported unconditionally, because doInit validates nothing.
        sendDebugger("doInit", initInfo.getParams(), "", "success", "成功");
        logDebugger("doInit", initInfo.getParams(), "", "成功");
        // Registers this module's version with language "Android(Java)"; the bridge's
        // registVersion branch lets an engine layer register its own module and language.
        FYDRegistVersionInfo registInfo = new FYDRegistVersionInfo();
        registInfo.setModule("service");
        registInfo.setVerSion(FYService.VERSION);
        registInfo.setLanguage("Android(Java)");
        FYDebugger.getInstance().registVersion(registInfo);
        // Every entry method logs under event id 20001; only the description text tells the calls
        // apart.
        LogService.init().eventId("20001").desc("调用-doinit").addJsonExtra("params",initInfo.getParams()).report();
    }

    /**
     * 设置APP环境
     *
     * @param isDev
     */
    public void setDev(boolean isDev) {
        // Forwards the flag so that URL selection in FYSUrlManager follows the same environment.
        this.isDev = isDev;
        FYSUrlManager.getInstance().setDev(isDev);
    }

    public boolean isDev() {
        return isDev;
    }


    /**
     * 设置开发环境下的Host
     *
     * @param map
     */
    public void setDevURLMap(Map<String, String> map) {
        // The field keeps the caller's map as given, and getDevURLMap returns that same reference.
        this.devURLMap = map;
        FYSUrlManager.getInstance().setDevURLMap(map);
    }

    public Map<String, String> getDevURLMap() {
        return devURLMap;
    }

    @Deprecated
    public void showService(FYServiceInfo fyServiceInfo) {
    }

    /**
     * 登录前
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void beforeLogin(FYSBeforeLoginInfo info) {
        // info is dereferenced immediately, so the caller must pass a non-null object.
        String gameVersion = info.getGameVersion();
        // An empty game version ends the call after failure reporting, and no screen opens.
        if (FYStringUtils.isEmpty(gameVersion)) {
            FYSResponse response = createResponse(-1, "gameVerSion 不能为空");
            sendDebugger("beforeLogin", info.getParams(), response.getExtraMessage(), "false", "失败");
            logDebugger("beforeLogin", info.getParams(), response.getExtraMessage(), "失败");
            LogService.init().eventId("20001").level("error").desc("调用-beforeLogin").addExtra("message", "gameVerSion 不能为空").report();
            return;
        }
        sendDebugger("beforeLogin", info.getParams(), "", "success", "成功");
        logDebugger("beforeLogin", info.getParams(), "", "成功");
        LogService.init().eventId("20001").desc("调用-beforeLogin").addExtra("params",info.getParams()).report();
        Bundle bundle = new Bundle();
        // Example: if doInit received appId "", FYStringUtils.isEmpty is true and FY_GAME_APPID
        // from the core config is sent instead.
        bundle.putString("app_id", !FYStringUtils.isEmpty(mAppId) ? mAppId : FYCoreConfigManager.getInstance().FY_GAME_APPID);
        bundle.putString("channel_id", !FYStringUtils.isEmpty(mChannelId) ? mChannelId : FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        // The source value tells the stages apart: "1" here, "2" before entering the game, "3"
        // after entering it.
        bundle.putString("source", "1");
        // Fields not known before login are sent as empty strings so the Bundle carries the same
        // keys in every stage.
        bundle.putString("open_id", "");
        bundle.putString("language", FYKefuReSourceUtil.getLocalLanguage());
        bundle.putString("game_version", gameVersion);
        bundle.putString("device_model", FYDeviceInfo.getDeviceModel());
        bundle.putString("os_version", FYDeviceInfo.getOSVersion());
        // The os value is the constant "2" in all three entry methods.
        bundle.putString("os", "2");
        bundle.putString("server_id", "");
        bundle.putString("server_name", "");
        bundle.putString("player_id", "");
        bundle.putString("player_name", "");
        bundle.putString("player_lever", "");
        bundle.putString("player_lever_vip", "");
        // At this stage there is no open id, so the sign is the MD5 of the fixed suffix alone; the
        // later stages prefix the open id before hashing.
        bundle.putString("sign", FYMD5Utils.md5("&SIGN_SECRET_PLACEHOLDER"));
        // The Intent is built from the top Activity and carries every Bundle value as an extra.
        Intent intent = new Intent(getActivity(), FYServiceActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 进入游戏前
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void beforeEnterGame(FYSBeforeEnterGameInfo info) {
        // Both values are read before validation; the game version is checked first, so when both
        // are empty only the game-version failure is reported.
        String gameVersion = info.getGameVersion();
        String openId = info.getOpenId();
        if (FYStringUtils.isEmpty(gameVersion)) {
            FYSResponse response = createResponse(-1, "gameVerSion 不能为空");
            sendDebugger("beforeEnterGame", info.getParams(), response.getExtraMessage(), "false", "失败");
            logDebugger("beforeEnterGame", info.getParams(), response.getExtraMessage(), "失败");
            LogService.init().eventId("20001").desc("调用-beforeEnterGame").addExtra("message", "gameVerSion 不能为空").report();
            return;
        }
        // An empty open id stops the call here, because the sign and the open_id extra depend on
        // it.
        if (FYStringUtils.isEmpty(openId)) {
            FYSResponse response = createResponse(-1, "openId 不能为空");
            sendDebugger("beforeEnterGame", info.getParams(), response.getExtraMessage(), "false", "失败");
            logDebugger("beforeEnterGame", info.getParams(), response.getExtraMessage(), "失败");
            LogService.init().eventId("20001").level("error").desc("调用-beforeEnterGame").addExtra("message", "openId不能为空").report();
            return;
        }
        sendDebugger("beforeEnterGame", info.getParams(), "", "success", "成功");
        logDebugger("beforeEnterGame", info.getParams(), "", "成功");
        LogService.init().eventId("20001").desc("调用-beforeEnterGame").addExtra("params",info.getParams()).report();
        Bundle bundle = new Bundle();
        bundle.putString("app_id", !FYStringUtils.isEmpty(mAppId) ? mAppId : FYCoreConfigManager.getInstance().FY_GAME_APPID);
        bundle.putString("channel_id", !FYStringUtils.isEmpty(mChannelId) ? mChannelId : FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        bundle.putString("source", "2");
        // Unlike before login, the real open id is sent, and it also feeds the sign.
        bundle.putString("open_id", openId);
        bundle.putString("language", FYKefuReSourceUtil.getLocalLanguage());
        bundle.putString("game_version", gameVersion);
        bundle.putString("device_model", FYDeviceInfo.getDeviceModel());
        bundle.putString("os_version", FYDeviceInfo.getOSVersion());
        bundle.putString("os", "2");
        bundle.putString("server_id", "");
        bundle.putString("server_name", "");
        bundle.putString("player_id", "");
        bundle.putString("player_name", "");
        bundle.putString("player_lever", "");
        bundle.putString("player_lever_vip", "");
        // The sign is MD5(openId + fixed suffix), so a different open id always gives a different
        // sign.
        bundle.putString("sign", FYMD5Utils.md5(openId + "&SIGN_SECRET_PLACEHOLDER"));
        Intent intent = new Intent(getActivity(), FYServiceActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 进入游戏后
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void afterEnterGame(FYSAfterEnterGameInfo info) {
        // All eight values are required. They are checked in the order read below, and only the
        // first empty one is reported before returning.
        String gameVersion = info.getGameVersion();
        String openId = info.getOpenId();
        String serverId = info.getServerId();
        String serverName = info.getServerName();
        String playId = info.getPlayerId();
        String playName = info.getPlayerName();
        String playLevel = info.getPlayerLevel();
        String vipLevel = info.getPlayerLevelVip();
        // Example: input with gameVersion "1.0" and every other field empty passes this check and
        // stops at the openId check with "openId 不能为空".
        if (FYStringUtils.isEmpty(gameVersion)) {
            FYSResponse response = createResponse(-1, "gameVerSion 不能为空");
            sendDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "false", "失败");
            logDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "失败");
            LogService.init().level("error").eventId("20001").desc("调用-afterEnterGame").addExtra("message", "gameVerSion 不能为空").report();
            return;
        }
        if (FYStringUtils.isEmpty(openId)) {
            FYSResponse response = createResponse(-1, "openId 不能为空");
            sendDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "false", "失败");
            logDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "失败");
            LogService.init().level("error").eventId("20001").desc("调用-afterEnterGame").addExtra("message", "openId 不能为空").report();
            return;
        }
        if (FYStringUtils.isEmpty(serverId)) {
            FYSResponse response = createResponse(-1, "serverId 不能为空");
            sendDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "false", "失败");
            logDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "失败");
            LogService.init().level("error").eventId("20001").desc("调用-afterEnterGame").addExtra("message", "serverId 不能为空").report();
            return;
        }
        if (FYStringUtils.isEmpty(serverName)) {
            FYSResponse response = createResponse(-1, "serverName 不能为空");
            sendDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "false", "失败");
            logDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "失败");
            LogService.init().level("error").eventId("20001").desc("调用-afterEnterGame").addExtra("message", "serverName 不能为空").report();
            return;
        }
        // The failure messages name the fields "playerId", "playerName", "playLevel" and
        // "vipLevel", as written in the strings.
        if (FYStringUtils.isEmpty(playId)) {
            FYSResponse response = createResponse(-1, "playerId 不能为空");
            sendDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "false", "失败");
            logDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "失败");
            LogService.init().level("error").eventId("20001").desc("调用-afterEnterGame").addExtra("message", "playerId不能为空").report();
            return;
        }
        if (FYStringUtils.isEmpty(playName)) {
            FYSResponse response = createResponse(-1, "playerName 不能为空");
            sendDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "false", "失败");
            logDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "失败");
            LogService.init().level("error").eventId("20001").desc("调用-afterEnterGame").addExtra("message", "playerName不能为空").report();
            return;
        }
        if (FYStringUtils.isEmpty(playLevel)) {
            FYSResponse response = createResponse(-1, "playLevel 不能为空");
            sendDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "false", "失败");
            logDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "失败");
            LogService.init().level("error").eventId("20001").desc("调用-afterEnterGame").addExtra("message", "playLevel不能为空").report();
            return;
        }
        if (FYStringUtils.isEmpty(vipLevel)) {
            FYSResponse response = createResponse(-1, "vipLevel 不能为空");
            sendDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "false", "失败");
            logDebugger("afterEnterGame", info.getParams(), response.getExtraMessage(), "失败");
            LogService.init().level("error").eventId("20001").desc("调用-afterEnterGame").addExtra("message", "vipLevel 不能为空").report();
            return;
        }
        // Reached only when all eight fields are non-empty.
        sendDebugger("afterEnterGame", info.getParams(), "", "success", "成功");
        logDebugger("afterEnterGame", info.getParams(), "", "成功");
        // Here the params are attached with addJsonExtra, while beforeLogin and beforeEnterGame
        // use addExtra.
        LogService.init().eventId("20001").desc("调用-afterEnterGame").addJsonExtra("params",info.getParams()).report();
        Bundle bundle = new Bundle();
        bundle.putString("app_id", !FYStringUtils.isEmpty(mAppId) ? mAppId : FYCoreConfigManager.getInstance().FY_GAME_APPID);
        bundle.putString("channel_id", !FYStringUtils.isEmpty(mChannelId) ? mChannelId : FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        // Source "3" marks a call made after the player has entered the game.
        bundle.putString("source", "3");
        bundle.putString("open_id", openId);
        bundle.putString("language", FYKefuReSourceUtil.getLocalLanguage());
        bundle.putString("game_version", gameVersion);
        bundle.putString("device_model", FYDeviceInfo.getDeviceModel());
        bundle.putString("os_version", FYDeviceInfo.getOSVersion());
        bundle.putString("os", "2");
        // Only this stage fills the server and player keys; the other stages send them as empty
        // strings.
        bundle.putString("server_id", serverId);
        bundle.putString("server_name", serverName);
        bundle.putString("player_id", playId);
        bundle.putString("player_name", playName);
        bundle.putString("player_lever", playLevel);
        bundle.putString("player_lever_vip", vipLevel);
        // Same signing rule as beforeEnterGame: MD5 of the open id followed by the fixed suffix.
        bundle.putString("sign", FYMD5Utils.md5(openId + "&SIGN_SECRET_PLACEHOLDER"));
        Intent intent = new Intent(getActivity(), FYServiceActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Ignores both arguments and returns an empty string.
     */
    @Deprecated
    public String bridgeDoInit(final String data, final BridgeCallback callback) {
        return "";
    }

    /**
     * 引擎桥接调用
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public String bridgeCallFunc(String funcName, String infoJson) {
        // Returns "" on every path, so the caller gets no result; input errors are only written to
        // FYLog through logDebuggerUnity.
        if (FYStringUtils.isEmpty(funcName)) {
            logDebuggerUnity("bridgeCallFunc", "funcName 不能为空");
        } else if (FYStringUtils.isEmpty(infoJson)) {
            logDebuggerUnity("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 不能为空");
        } else {
            // A string that does not parse as a JSON object gives null here, which is logged as a
            // format error before returning.
            JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(infoJson);
            if (jsonObject == null) {
                logDebuggerUnity("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 格式错误");
                return "";
            }
            if ("beforeLogin".equals(funcName)) {
                FYSBeforeLoginInfo beforeLoginInfo = new FYSBeforeLoginInfo();
                // optString with a default of "" turns a missing key into an empty value, so the
                // target method's own validation then rejects it and reports the failure.
                beforeLoginInfo.setGameVersion(jsonObject.optString("gameVersion", ""));
                beforeLogin(beforeLoginInfo);
            }else  if ("doInit".equals(funcName)) {
                FYSInitInfo initInfo = new FYSInitInfo();
                // appKey is copied into the info as well, although doInit itself reads only appId
                // and channelId.
                initInfo.setAppId(jsonObject.optString("appId", ""));
                initInfo.setChannelId(jsonObject.optString("channelId", ""));
                initInfo.setAppKey(jsonObject.optString("appKey", ""));
                doInit(initInfo);
            }else if ("beforeEnterGame".equals(funcName)) {
                FYSBeforeEnterGameInfo beforeEnterGameInfo = new FYSBeforeEnterGameInfo();
                beforeEnterGameInfo.setGameVersion(jsonObject.optString("gameVersion", ""));
                beforeEnterGameInfo.setOpenId(jsonObject.optString("openId", ""));
                beforeEnterGame(beforeEnterGameInfo);
            } else if ("afterEnterGame".equals(funcName)) {
                // Every key is copied even if absent; for example,
                // {"gameVersion":"1.0","openId":"a"} reaches afterEnterGame and fails at the
                // serverId check.
                FYSAfterEnterGameInfo afterEnterGameInfo = new FYSAfterEnterGameInfo();
                afterEnterGameInfo.setGameVersion(jsonObject.optString("gameVersion", ""));
                afterEnterGameInfo.setOpenId(jsonObject.optString("openId", ""));
                afterEnterGameInfo.setServerId(jsonObject.optString("serverId", ""));
                afterEnterGameInfo.setServerName(jsonObject.optString("serverName", ""));
                afterEnterGameInfo.setPlayerId(jsonObject.optString("playerId", ""));
                afterEnterGameInfo.setPlayerName(jsonObject.optString("playerName", ""));
                afterEnterGameInfo.setPlayerLevel(jsonObject.optString("playerLevel", ""));
                afterEnterGameInfo.setPlayerLevelVip(jsonObject.optString("playerLevelVip", ""));
                afterEnterGame(afterEnterGameInfo);
            } else if ("registVersion".equals(funcName)) {

                // An absent or empty "module" becomes "service"; version and language are passed
                // on even when empty.
                String module = jsonObject.optString("module");
                if(FYStringUtils.isEmpty(module)){
                    module = "service";
                }
                String version = jsonObject.optString("version");
                String language = jsonObject.optString("language");
                FYDRegistVersionInfo registInfo = new FYDRegistVersionInfo();
                registInfo.setModule(module);
                registInfo.setVerSion(version);
                registInfo.setLanguage(language);
                FYDebugger.getInstance().registVersion(registInfo);
            } else {
                // Any other name is logged as nonexistent, and nothing else happens.
                logDebuggerUnity("bridgeCallFunc", "funcName 不存在:" + funcName);
            }
            return "";
        }
        // Reached when funcName or infoJson is empty, after the matching log line.
        return "";
    }


    /**
     * Returns the NAME constant that the constructor uses for version registration and places in
     * mModules.
     */
    public String name() {
        return NAME;
    }

    /**
     * Returns the VERSION constant, which the constructor logs and registers with the debugger.
     */
    public String version() {
        return VERSION;
    }

}
