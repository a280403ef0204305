/*
 * FYPrivacy registers itself with the debugger when it is first created. init then fills
 * FYPRInitInfo from the game's configuration and fetches the privacy service's settings. After
 * that it either reports earlier consent straight to the callback or shows the consent page;
 * checkAuth shows the agreement page at any time. Both pages are shown on the top activity through
 * show, and readConfig is the only place that writes the agreement titles and permissions.
 */
package com.brivania.privacy;

import android.app.DialogFragment;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.volley.FYVolley;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.bean.FYPRInitServiceInfo;
import com.brivania.privacy.bean.FYPRPermissionInfo;
import com.brivania.privacy.bean.FYPRResponse;
import com.brivania.privacy.listener.FYPRAuthCallBackListenerHodler;
import com.brivania.privacy.listener.FYPRAuthCallback;
import com.brivania.privacy.page.FYPRAuthPrivatePage;
import com.brivania.privacy.page.FYPRCheckAuthPage;

import org.json.JSONArray;
import org.json.JSONObject;

import auth.AuthStateManager;
import config.ServerUrlConfig;
import net.NetworkRequester;
import privacy.common.PrivacyWebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The privacy module's entry: consent at start, and the agreement list on demand.
 */
public class FYPrivacy {
    public final static String VERSION = "1.0.0";
    private static FYPrivacy instance;

    public static FYPrivacy getInstance() {
        if (instance == null) {
            instance = new FYPrivacy();
        }
        return instance;
    }

    /** Registers with the debugger as the other modules do: the module "privacy", its version and the callback it logs. */
    private FYPrivacy() {
        // Recorded under "FYPrivacy", the name getSDKVersion looks up, while the debugger screen
        // lists the module by its id "privacy".
        FYDebugger.getInstance().registModuleVersion(name(), VERSION);
        FYDRegistModuleInfo moduleInfo = new FYDRegistModuleInfo();
        moduleInfo.setModule("privacy");
        moduleInfo.setVersion(VERSION);
        moduleInfo.setModuleName("隐私协议SDK");
        ArrayList<FYDMethodInfo> methods = new ArrayList<>();
        FYDMethodInfo authMethod = new FYDMethodInfo();
        // Logs filed for this module use the key "privacy-FYPRAuthCallback", which is what the
        // screen reads when this method is tapped.
        authMethod.setMethod("FYPRAuthCallback");
        authMethod.setMethodName("授权回调");
        methods.add(authMethod);
        moduleInfo.setMethods(methods);
        FYDebugger.getInstance().registModule(moduleInfo);
    }

    public String name() {
        return "FYPrivacy";
    }

    /**
     * Reads the privacy service's current agreement version, titles and permissions (the stored
     * version stays when the request fails), then shows FYPRAuthPrivatePage unless the stored
     * agreed version is the current one. callback hears the choice: status 1 agreed, 2 refused.
     */
    public void init(final FYPRAuthCallback callback) {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        FYPRInitInfo info = FYPRInitInfo.getInstance();
        info.setAppId(config.FY_GAME_APPID);
        info.setAppKey(config.FY_GAME_APPKEY);
        info.setChannelId(config.FY_GAME_CHANNELID);
        // Stored before the request is sent, so it is in place before either branch of the
        // response runs.
        FYPRAuthCallBackListenerHodler.getInstence().setListener(callback);
        PrivacyWebUtils.createLogBuilder().eventId("80001").desc("初始化").report();

        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", info.getAppId());
        params.put("channel_id", info.getChannelId());
        NetworkRequester requester = NetworkRequester.getInstance();
        requester.httpClient.setHttpMethod(0);
        requester.httpClient.request(ServerUrlConfig.getInstance().getInitUrl(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map response_info) {
                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                // Settings are read only from a successful response with status 0 and a data
                // object, e.g. {"status":0,"data":{...}}. A missing status reads as -1 and is
                // skipped. A failed request leaves FYPRInitInfo with what it already had, which is
                // null lists before any success.
                if (isSuccess && json != null && json.optInt("status", -1) == 0 && json.optJSONObject("data") != null) {
                    readConfig(json.optJSONObject("data"));
                }
                // The consent check runs whether or not the settings were read, so a failed
                // request still ends in a callback or a page.
                if (AuthStateManager.getInstance().isAuthorized()) {
                    FYPRResponse agreed = new FYPRResponse();
                    agreed.setStatus(1);
                    agreed.setMessage("用户已同意授权");
                    callback.authCallback(agreed);
                } else {
                    show(new FYPRAuthPrivatePage());
                }
            }
        });
    }

    /** Shows the agreement documents and the withdraw row. */
    public void checkAuth() {
        show(new FYPRCheckAuthPage());
    }

    private void readConfig(JSONObject data) {
        // optString gives an empty string when the version is missing.
        FYPRInitServiceInfo.getInstance().setVersion(data.optString("version"));
        ArrayList<String> titles = new ArrayList<>();
        JSONArray titleArray = data.optJSONArray("protocol_titles");
        // A missing array leaves an empty list. The lists are replaced on every successful read
        // rather than added to.
        for (int i = 0; titleArray != null && i < titleArray.length(); i++) {
            titles.add(titleArray.optString(i));
        }
        ArrayList<FYPRPermissionInfo> permissions = new ArrayList<>();
        JSONArray permissionArray = data.optJSONArray("permissions");
        for (int i = 0; permissionArray != null && i < permissionArray.length(); i++) {
            JSONObject item = permissionArray.optJSONObject(i);
            FYPRPermissionInfo permission = new FYPRPermissionInfo();
            permission.setType(item.optString("type"));
            permission.setDesc(item.optString("desc"));
            permissions.add(permission);
        }
        FYPRInitInfo.getInstance().setProtocolTitles(titles);
        FYPRInitInfo.getInstance().setPermissionInfos(permissions);
    }

    private void show(DialogFragment page) {
        try {
            // DialogFragment.show commits a fragment transaction, which throws
            // IllegalStateException once the activity has saved its state. In that case the page
            // is not shown and the error is only logged.
            page.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        } catch (IllegalStateException e) {
            FYLog.d(e.toString());
        }
    }
}
