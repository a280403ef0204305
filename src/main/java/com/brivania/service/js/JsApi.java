/*
 * Receives calls from WebView JavaScript whose payload is a JSON object with an "action" string
 * and a "data" object. Each handler parses the payload, reports it through LogService, dispatches
 * on the action and, for actions that produce a value, answers by calling complete on the
 * CompletionHandler with a JSON string. Unknown actions and unparsable payloads produce no reply.
 * The permission path runs asynPermissionHandler, then requestPermission, then one of two dialogs,
 * and it reads a flag kept in mStorageUtils.
 */
package com.brivania.service.js;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.webview.CompletionHandler;
import com.brivania.core.widget.FYBigPopDialog;
import com.brivania.service.listener.ListenerManager;
import com.brivania.service.manager.LogService;
import com.brivania.service.model.FYSModel;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApi {
    /**
     * Storage read by requestPermission; a non-empty "FYPermissionData" value selects the settings
     * dialog instead of the explanation dialog.
     */
    private FYStorageUtils mStorageUtils = new FYStorageUtils();

    @JavascriptInterface
    public void asynHandler(Object obj, CompletionHandler<String> handler) {
        // String.valueOf turns a null obj into the text "null" rather than passing null on.
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(String.valueOf(obj));
        FYLog.d("originalString:" + obj);
        String msg;
        if (jsonObject != null) {
            String action = jsonObject.optString("action");
            JSONObject dataJson = jsonObject.optJSONObject("data");
            // Event "20002" is reported for every parsed call before dispatch; handlers that
            // change native UI report "20003" instead.
            LogService.init().eventId("20002").desc("JS调用原生" + "-" + action).addJsonExtra("params", jsonObject.toString()).report();

            //获取渠道标识
            if ("getSourceSign".equals(action)) {
                // Replies with {"openId", "sign"}, where sign is FYMD5Utils.md5 of openId, "&" and
                // the fixed key; a missing openId signs the empty string with the key appended.
                String openId = dataJson.optString("openId");
                String sign = FYMD5Utils.md5(openId + "&" + "YOUR_SECURE_KEY");
                JSONObject object = new JSONObject();
                try {
                    object.put("openId", openId);
                    object.put("sign", sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg = FYJSONUtils.jsonObjectToJSON(object);
            } else if ("getAppKeySign".equals(action)) {
                // Signs the parsed originalString with the app key from FYSModel through
                // FYSignUtils.signV2. The reply is {"version":"1.0","sign":...}.
                String originalString = dataJson.optString("originalString");
                FYLog.d("originalString:" + originalString);
                String appKey = FYSModel.getInstance().getAppKey();
                String sign = FYSignUtils.signV2(FYJSONUtils.jsonToMap(originalString), appKey);
                FYLog.d("originalString2:" + FYURLUtils.urlEncode(originalString) + "&" + appKey);
                JSONObject object = new JSONObject();
                try {
                    object.put("version", "1.0");
                    object.put("sign", sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg = FYJSONUtils.jsonObjectToJSON(object);
            } else if ("showBack".equals(action)) {
                LogService.init().eventId("20003").desc("JS调用原生回调" + "-" + action).addJsonExtra("params", jsonObject.toString()).report();
                // The "show" value goes through FYStringUtils.isEnable; if no listener is
                // registered, the request has no effect.
                boolean isShow = FYStringUtils.isEnable(dataJson.optString("show"));
                if (ListenerManager.getInstance().getListener() != null) {
                    ListenerManager.getInstance().getListener().setBackButtonVisible(isShow);
                }
                // showBack returns before handler.complete, so the page gets no reply for it.
                return;
            } else {
                return;
            }
            handler.complete(msg);
        }
    }

    @JavascriptInterface
    public void asynSignHandler(Object obj, CompletionHandler<String> handler) {
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(String.valueOf(obj));
        FYLog.d("originalString:" + obj);
        if (jsonObject != null) {
            String action = jsonObject.optString("action");
            JSONObject dataJson = jsonObject.optJSONObject("data");
            LogService.init().eventId("20002").desc("JS调用原生" + "-" + action).addJsonExtra("params", jsonObject.toString()).report();
            if ("getAppKeySign".equals(action)) {
                String originalString = dataJson.optString("originalString");
                String appKey = FYSModel.getInstance().getAppKey();
                String sign = FYSignUtils.signV2(FYJSONUtils.jsonToMap(originalString), appKey);
                JSONObject object = new JSONObject();
                try {
                    object.put("version", "1.0");
                    object.put("sign", sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.complete(FYJSONUtils.jsonObjectToJSON(object));
            }
        }
    }

    @JavascriptInterface
    public void asynCloseHandler(Object obj, CompletionHandler<String> handler) {
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(String.valueOf(obj));
        FYLog.d("originalString:" + obj);
        if (jsonObject != null) {
            String action = jsonObject.optString("action");
            JSONObject dataJson = jsonObject.optJSONObject("data");
            LogService.init().eventId("20003").desc("JS调用原生回调" + "-" + action).addJsonExtra("params", jsonObject.toString()).report();
            if ("showClose".equals(action)) {
                boolean isShow = FYStringUtils.isEnable(dataJson.optString("show"));
                if (ListenerManager.getInstance().getListener() != null) {
                    ListenerManager.getInstance().getListener().setCloseLayoutVisible(isShow);
                }
            }
        }
    }

    /*原生加解密*/
    @JavascriptInterface
    public void asySecureHandler(Object obj, CompletionHandler<String> handler) {
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(String.valueOf(obj));
        String msg;
        if (jsonObject != null) {
            String action = jsonObject.optString("action");
            JSONObject dataJson = jsonObject.optJSONObject("data");
            LogService.init().eventId("20002").desc("JS调用原生" + "-" + action).addJsonExtra("params", jsonObject.toString()).report();

            if ("getEncrypt".equals(action)) {
                // Encrypts with FYAESUtil.aesCBCEncrypt under the fixed key. The reply is built
                // with object.toString(), while other replies use FYJSONUtils.jsonObjectToJSON.
                String secureString = dataJson.optString("secureString");
                String encrypt = FYAESUtil.aesCBCEncrypt(secureString, "YOUR_SECURE_KEY");
                JSONObject object = new JSONObject();
                try {
                    object.put("encrypt", encrypt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg = object.toString();
            } else if ("getDecrypt".equals(action)) {
                String secureString = dataJson.optString("secureString");
                String decrypt = FYAESUtil.aesCBCEDecrypt(secureString, "YOUR_SECURE_KEY");
                JSONObject object = new JSONObject();
                try {
                    // org.json removes a key when put is given null, so the decrypted text goes
                    // through clearNull before being stored.
                    object.put("decrypt", FYStringUtils.clearNull(decrypt));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg = FYJSONUtils.jsonObjectToJSON(object);
            } else {
                // Actions other than getEncrypt and getDecrypt return without replying.
                return;
            }
            handler.complete(msg);
        }
    }

    //动态权限申请
    @JavascriptInterface
    public void asynPermissionHandler(Object obj, CompletionHandler<String> handler) {
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(String.valueOf(obj));
        if (jsonObject != null) {
            String action = jsonObject.optString("action");
            LogService.init().eventId("20003").desc("JS调用原生回调" + "-" + action).addJsonExtra("params", jsonObject.toString()).report();
            if ("showPermissionDialog".equals(action)) {
                // Runtime permission checks apply from API 23 (M); older devices are answered
                // {"result":"1"} at once, without checking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The dialogs are shown on whatever activity FYAPP reports as topmost at this
                    // moment.
                    requestPermission(FYAPP.getInstance().getTopActivity(), handler);
                } else {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("result", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handler.complete(FYJSONUtils.jsonObjectToJSON(object));
                }
            }
        }
    }

    //动态权限申请
    private void requestPermission(Activity activity, CompletionHandler<String> handler) {
        // The dialog path is taken if either the write or the read storage permission is missing;
        // only when both are granted does the page get {"result":"1"} right away.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // An empty stored value leads to the explanation dialog, and a non-empty one leads to
            // the settings dialog. This method never writes the value.
            if(FYStringUtils.isEmpty(mStorageUtils.getString("FYPermissionData"))){
                requestPermissionDialog(activity, handler);
            }else{
                //==是否获取过权限============
                requestSettingDialog(activity, handler);
            }
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("result", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.complete(FYJSONUtils.jsonObjectToJSON(object));
        }
    }

    /**
     * Shows an explanation dialog built from string resources and the theme color. Cancel does
     * nothing, so the handler is left without a reply on that path.
     */
    private void requestPermissionDialog(Activity activity, CompletionHandler<String> handler) {
        String title = FYResUtils.getStringRes(FYResUtils.getStringId("fyservice_note"));
        String content = FYResUtils.getStringRes(FYResUtils.getStringId("fyservice_permission_title"));
        String ensure = FYResUtils.getStringRes(FYResUtils.getStringId("fyservice_sure"));
        FYBigPopDialog noteDialog = new FYBigPopDialog();
        noteDialog.setTitleStr(title);
        noteDialog.setTitleSize(16);
        noteDialog.setTitleColor("#333333");
        noteDialog.setContentStr(content);
        noteDialog.setContentLeft(true);
        noteDialog.setIsmCancelHide(true);
        noteDialog.setContentColor("#333333");
        noteDialog.setContentSize(14);
        noteDialog.setType("FY_SMALL_DIALOG");
        noteDialog.setmSureColor(FYCoreConfigManager.getInstance().getThemeColor());
        noteDialog.setmSureStr(ensure);
        noteDialog.setOnContinueCancelClick(new FYBigPopDialog.OnContinueCancelClick() {
            @Override
            public void onCancelClicked(String msg) {
            }

            @Override
            public void onContinueClicked(String promoContent) {
                //========点击确定回拨=====
                if (ListenerManager.getInstance().getListener() != null) {
                    // Confirm hands the pending handler to the listener's
                    // onRequestStoragePermission; this class sends no reply on that path, and with
                    // no listener registered nothing happens.
                    ListenerManager.getInstance().getListener().onRequestStoragePermission("", handler);
                }
            }
        });
        noteDialog.show(activity.getFragmentManager(), "");
    }
    /**
     * Uses the same dialog layout as requestPermissionDialog but with settings text. Neither
     * button completes the handler.
     */
    private void requestSettingDialog(Activity activity, CompletionHandler<String> handler) {
        String title = FYResUtils.getStringRes(FYResUtils.getStringId("fyservice_note"));
        String content = FYResUtils.getStringRes(FYResUtils.getStringId("fyservice_seting_title"));
        String ensure = FYResUtils.getStringRes(FYResUtils.getStringId("fyservice_setting"));
        FYBigPopDialog noteDialog = new FYBigPopDialog();
        noteDialog.setTitleStr(title);
        noteDialog.setTitleSize(16);
        noteDialog.setTitleColor("#333333");
        noteDialog.setContentStr(content);
        noteDialog.setContentLeft(true);
        noteDialog.setIsmCancelHide(true);
        noteDialog.setContentColor("#333333");
        noteDialog.setContentSize(14);
        noteDialog.setType("FY_SMALL_DIALOG");
        noteDialog.setmSureColor(FYCoreConfigManager.getInstance().getThemeColor());
        noteDialog.setmSureStr(ensure);
        noteDialog.setOnContinueCancelClick(new FYBigPopDialog.OnContinueCancelClick() {
            @Override
            public void onCancelClicked(String msg) {
            }

            @Override
            public void onContinueClicked(String promoContent) {
                //========点击确定回拨=====
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI opens this app's details page in system settings. It uses the
                // top activity at click time, not the activity passed in.
                Uri uri = Uri.parse("package:" + FYAPP.getInstance().getTopActivity().getPackageName());
                intent.setData(uri);
                FYAPP.getInstance().getTopActivity().startActivity(intent);
            }
        });
        noteDialog.show(activity.getFragmentManager(), "");
    }
}
