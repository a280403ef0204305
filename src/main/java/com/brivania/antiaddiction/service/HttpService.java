/*
 * Sends the anti-addiction requests to the server and turns each reply into a response object for
 * a listener. Every public request method follows the same order. It builds the common fields with
 * baseParam, adds its own fields, computes a signature over the map with the app key and stores it
 * under "sign", then posts the map as JSON with the shared header map. Each handler passes the raw
 * reply through getResponse. That method folds transport failures, unparsable bodies, non-zero
 * statuses and empty data into a status and message, so listeners always receive a response
 * object. One shared instance is reached through getInstance.
 */
package com.brivania.antiaddiction.service;

import com.brivania.antiaddiction.FYAntiAddiction;
import com.brivania.antiaddiction.api.IHttpService;
import com.brivania.antiaddiction.listener.HttpServiceListener;
import com.brivania.antiaddiction.manager.FYANURLManager;
import com.brivania.antiaddiction.model.FYCheckHealthUserInfo;
import com.brivania.antiaddiction.model.FYHealthServerResponse;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.service.NetworkRequestService;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpService implements IHttpService {

    /**
     * Status handed to listeners when the request failed, returned no body, or returned a body
     * that is not a non-empty JSON object.
     */
    public static final int NET_ERROR = 8001;
    private static HttpService instance = null;
    private static final int SUCCESS_CODE = 0;
    private static final int FAILURE_CODE = -1;
    /**
     * Overwritten by every baseParam call, so it only ever holds the device id of the most recent
     * request.
     */
    private String deviceId = "";
    private NetworkRequestService networkRequestService = new NetworkRequestService();
    /**
     * This class never adds entries to this map; it is sent unchanged as the headers of every
     * post.
     */
    HashMap<String,String> headerParamsMap= new HashMap<String,String>();

    private HttpService() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static HttpService getInstance() {
        if (instance == null) {
            instance = new HttpService();
        }
        return instance;
    }

    @Override
    public void getServerConfig(final HttpServiceListener listener) {
        final String urlStr = FYANURLManager.getInstance().getBaseURL() + "/v1/health/config/get";
        Map p = baseParam();
        // The signature is computed before "sign" is put into the map, so it covers every other
        // field but not itself; a field added after this line would go out unsigned.
        String sign = FYSignUtils.signV2(p, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        p.put("sign", sign);
        networkRequestService.postJson(urlStr, p, headerParamsMap,new NetworkRequestService.NetworkResponseHandler() {
            @Override
            public void onResponse(boolean success, String response, Map supplement) {
                FYHealthServerResponse res = getResponse(success, response, supplement);
                // The listener gets whatever getResponse built, error results included, so it must
                // check the status rather than assume success.
                listener.result(res);
            }
        });
    }

    @Override
    public void getHealthStatus(final String unionId,final HttpServiceListener listener) {
        // passport_code is read from the combined extra configuration and sent as it is, whatever
        // its value.
        final String combineExtra = FYCoreConfigManager.getInstance().getCombineExtra("passport_code");
        final String urlStr = FYANURLManager.getInstance().getBaseURL() + "/v1/health/status/get";
        Map p = baseParam();
        p.put("union_id", unionId);
        p.put("ignore_guardian_check", 0);
        p.put("passport_code", combineExtra);
        String sign = FYSignUtils.signV2(p, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        p.put("sign", sign);
        networkRequestService.postJson(urlStr, p, headerParamsMap,new NetworkRequestService.NetworkResponseHandler() {
            @Override
            public void onResponse(boolean success, String response, Map supplement) {
                FYHealthServerResponse res = getResponse(success, response, supplement);
                listener.result(res);
            }
        });
    }

    @Override
    public void getHealthStatus(final String unionId, int ignoreGuardianCheck, final HttpServiceListener listener) {
        final String combineExtra = FYCoreConfigManager.getInstance().getCombineExtra("passport_code");
        final String urlStr = FYANURLManager.getInstance().getBaseURL() + "/v1/health/status/get";
        Map p = baseParam();
        p.put("union_id", unionId);
        p.put("ignore_guardian_check", ignoreGuardianCheck);
        p.put("passport_code", combineExtra);
        String sign = FYSignUtils.signV2(p, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        p.put("sign", sign);
        networkRequestService.postJson(urlStr, p, headerParamsMap,new NetworkRequestService.NetworkResponseHandler() {
            @Override
            public void onResponse(boolean success, String response, Map supplement) {
                FYHealthServerResponse res = getResponse(success, response, supplement);
                listener.result(res);
            }
        });
    }

    @Override
    public void checkCertificationPlayer(FYCheckHealthUserInfo userInfo, final HttpServiceListener listener) {

        final String combineExtra = FYCoreConfigManager.getInstance().getCombineExtra("passport_code");
        // Name and identity number are AES-CBC encrypted with the app key before they go into the
        // map, so only ciphertext is signed and sent and the plain values never enter the request.
        final String enName = FYAESUtil.aesCBCEncrypt(userInfo.getIdentityName(), FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        final String enIdentityNum = FYAESUtil.aesCBCEncrypt(userInfo.getIdentityNo(), FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        // 真实url
        final String urlStr = FYANURLManager.getInstance().getBaseURL() + "/v1/certification/player/check";
        Map p = baseParam();
        p.put("passport_code", combineExtra);
        p.put("open_id", userInfo.getOpenId());
        p.put("union_id", userInfo.getUnionId());
        p.put("name_encrypted", enName);
        p.put("identity_num_encrypted", enIdentityNum);
        String sign = FYSignUtils.signV2(p, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        p.put("sign", sign);
        networkRequestService.postJson(urlStr, p, headerParamsMap,new NetworkRequestService.NetworkResponseHandler() {
            @Override
            public void onResponse(boolean success, String response, Map supplement) {
                FYHealthServerResponse res = getResponse(success, response, supplement);
                listener.result(res);
            }
        });
    }

    /**
     * Used when there is no separate raw body: the same text goes into both the message and the
     * extra message.
     */
    private void setResponseWithErrorMessage(FYHealthServerResponse res, int status, String message) {
        res.setStatus(status);
        res.setMessage(message);
        res.setExtraMessage(message);
    }

    /**
     * Keeps the server's message and the full raw reply apart, so a listener can inspect the whole
     * body when the server reports an error.
     */
    private void setResponseWithErrorMessage(FYHealthServerResponse res, int status, String message, String data) {
        res.setStatus(status);
        res.setMessage(message);
        res.setExtraMessage(data);
    }


    /**
     * Checks the reply in order: transport success with a non-empty body, a parsable non-empty
     * JSON object, status equal to 0, and a non-empty data object. The first failing check decides
     * the result. For example, {"status":0,"message":"ok"} passes the status check but has no
     * data, so the result keeps status 0 and message ok, has the raw body as extra message, and
     * has no data value set.
     */
    public FYHealthServerResponse getResponse(boolean success, String response, Map<String, Object> supplement) {
        FYHealthServerResponse res = new FYHealthServerResponse();
        // Built before the checks so the transport-failure branch can report the error text taken
        // from supplement.
        final FYNetErrorResponse netErrorResponse = new FYNetErrorResponse(supplement, false);

        // A failed transport and an empty body are treated alike: both get NET_ERROR and the
        // supplement's error text.
        if (!success || FYStringUtils.isEmpty(response)) {
            // 异常
            setResponseWithErrorMessage(res, NET_ERROR, netErrorResponse.getDataValue());
            return res;
        }

        JSONObject tempJsonObject = FYJSONUtils.jsonToJSONObject(response);
        if (tempJsonObject == null || tempJsonObject.length() == 0) {
            // 异常
            setResponseWithErrorMessage(res, NET_ERROR, response);
            return res;
        }

        // A missing status field defaults to -1, so a JSON object without status counts as an
        // error with status -1 rather than as success.
        int errorCode = tempJsonObject.optInt("status", FAILURE_CODE);
        if (errorCode != SUCCESS_CODE) {
            // 异常
            setResponseWithErrorMessage(res, errorCode, tempJsonObject.optString("message", ""), response);
            return res;
        }
        JSONObject dataObject = tempJsonObject.optJSONObject("data");

        // errorCode is always 0 here, so a successful reply that carries no data is reported with
        // status 0 but no data value; listeners must check for the data, not only the status.
        if (dataObject == null || dataObject.length() == 0) {
            // 异常
            setResponseWithErrorMessage(res, errorCode, tempJsonObject.optString("message", ""), response);
            return res;
        }

        res.setStatus(SUCCESS_CODE);
        res.setMessage(tempJsonObject.optString("message", ""));
        // The data object is stored as a re-serialized JSON string under the key data.
        res.setDataValue("data", dataObject.toString());
        return res;

    }

    @Override
    public void pingLogout(String unionId, final HttpServiceListener listener) {

        final String combineExtra = FYCoreConfigManager.getInstance().getCombineExtra("passport_code");
        String companyId = FYCoreConfigManager.getInstance().FY_GAME_COMPANYID;
        final String urlStr = FYANURLManager.getInstance().getBaseURL() + "/v1/health/ping";
        Map p = baseParam();
        p.put("passport_code", combineExtra);
        // This replaces the numeric company_id that baseParam put with the raw configuration
        // string before signing. It therefore ends up as a string here, and it is present even
        // when baseParam skipped its numeric fields.
        p.put("company_id", companyId);
        p.put("union_id", unionId);

        String sign = FYSignUtils.signV2(p, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        p.put("sign", sign);
        networkRequestService.postJson(urlStr, p, headerParamsMap,new NetworkRequestService.NetworkResponseHandler() {
            @Override
            public void onResponse(boolean success, String response, Map supplement) {
                FYHealthServerResponse res = getResponse(success, response, supplement);
                listener.result(res);
            }
        });

    }

    @Override
    public void checkGuardianPlayer(FYCheckHealthUserInfo userInfo, final HttpServiceListener listener) {
        final String combineExtra = FYCoreConfigManager.getInstance().getCombineExtra("passport_code");
        final String enName = FYAESUtil.aesCBCEncrypt(userInfo.getIdentityName(), FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        final String enIdentityNum = FYAESUtil.aesCBCEncrypt(userInfo.getIdentityNo(), FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        // 真实url
        final String urlStr = FYANURLManager.getInstance().getBaseURL() + "/v1/certification/guardian/check";
        Map p = baseParam();
        p.put("passport_code", combineExtra);
        p.put("open_id", userInfo.getOpenId());
        p.put("union_id", userInfo.getUnionId());
        p.put("name_encrypted", enName);
        p.put("identity_num_encrypted", enIdentityNum);
        String sign = FYSignUtils.signV2(p, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        p.put("sign", sign);
        networkRequestService.postJson(urlStr, p, headerParamsMap,new NetworkRequestService.NetworkResponseHandler() {
            @Override
            public void onResponse(boolean success, String response, Map supplement) {
                FYHealthServerResponse res = getResponse(success, response, supplement);
                listener.result(res);
            }
        });
    }

    @Override
    public void submitGuardianPlayer(String unionId, String playerToken, String guardianToken,
                                     final HttpServiceListener listener) {
        final String combineExtra = FYCoreConfigManager.getInstance().getCombineExtra("passport_code");
        // 真实url
        final String urlStr = FYANURLManager.getInstance().getBaseURL() + "/v1/certification/guardian/submit";
        Map p = baseParam();
        p.put("passport_code", combineExtra);
        p.put("player_token", playerToken);
        p.put("guardian_token", guardianToken);
        p.put("union_id", unionId);
        String sign = FYSignUtils.signV2(p, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        p.put("sign", sign);
        networkRequestService.postJson(urlStr, p, headerParamsMap,new NetworkRequestService.NetworkResponseHandler() {
            @Override
            public void onResponse(boolean success, String response, Map supplement) {
                FYHealthServerResponse res = getResponse(success, response, supplement);
                listener.result(res);
            }
        });
    }


    /**
     * Builds a new map of the fields shared by every request; callers add their own fields and the
     * signature afterward. Because all values in the try block are computed before any of them is
     * put, an exception there leaves out all seven of those fields together.
     */
    public Map baseParam() {
        deviceId = FYDeviceInfo.getDeviceUUID();
        // Device ids longer than 32 characters are replaced by their MD5 digest; shorter ones are
        // sent unchanged.
        if (deviceId.length() > 32) {
            deviceId = FYMD5Utils.md5(deviceId);
        }

        Map args = new HashMap();
        try {
            // The nonce is the first 8 characters of a fresh random UUID string, so it differs on
            // every call.
            String nonce = FYStringUtils.getRandomUUID().substring(0, 8);
            String serverTime = FYServerConfigManager.getInstance().getServerTime();
            // A non-numeric channel or company id throws here, before any put, so the map then
            // gets none of the channel, company, sign, nonce or timestamp fields.
            long channelId = Long.parseLong(FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
            long companyId = Long.parseLong(FYCoreConfigManager.getInstance().FY_GAME_COMPANYID);

            args.put("channel_id", channelId);
            args.put("company_id", companyId);
            args.put("sign_version", "1.0");
            args.put("sign_type", "md5");
            args.put("api_version", "1.1");
            args.put("sign_nonce", nonce);
            args.put("timestamp", serverTime);
        } catch (Exception exception) {
            FYLog.e("channel, company, sign and time fields left out of the request: " + exception);
        }

        // These three are added outside the try block, so they are present even when the fields
        // above were skipped.
        args.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        args.put("device_id", deviceId);
        args.put("version", FYAntiAddiction.getInstance().version());
        return args;
    }
}
