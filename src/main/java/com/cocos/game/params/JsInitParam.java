/*
 * Carries SDK initialization data to the game script through initSDKCallBack: the caller fills the
 * identity, channel, app-version and device fields, and getCocosString copies each one into a flat
 * JSON object under a key of the same name. Unlike its sibling payloads, it sends neither the
 * inherited code nor errorMsg, so the script cannot read a failure code from this callback.
 */
package com.cocos.game.params;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInitParam extends JsBaseParam
{
    /**
     * Defaults to "100001" and is sent unchanged unless the caller overwrites it; every other
     * string field starts empty.
     */
    public String localGameID = "100001";
    public String tdDistinctId = "";
    public String appId = "";
    public String channelId = "";
    public String deviceId = "";
    public String passportCode = "";
    public String paymentCode = "";
    public String channelTemplateCode = "";

    public String appVersionName = ""; // app 版本
    /**
     * The only numeric field here, so it reaches the script as a JSON number, and as 0 when never
     * set.
     */
    public int appVersionCode = 0;
    public String deviceBrand = ""; // 品牌
    public String deviceModel = "";
    public String deviceName = "";
    public String deviceVersion = "";
    public String networkType = "";


    public JsInitParam()
    {
        super("initSDKCallBack");
    }

    @Override
    protected String getCocosString()
    {
        // Starts empty so that a failing put makes the method return an empty string rather than
        // partial JSON.
        String str = "";
        try
        {
            JSONObject json = new JSONObject();
            json.put("localGameID", localGameID);
            json.put("tdDistinctId", tdDistinctId);
            json.put("appId", appId);
            json.put("channelId", channelId);
            json.put("deviceId", deviceId);
            json.put("passportCode", passportCode);
            json.put("paymentCode", paymentCode);
            json.put("channelTemplateCode", channelTemplateCode);

            json.put("appVersionName", appVersionName);
            json.put("appVersionCode", appVersionCode);
            json.put("deviceBrand", deviceBrand);
            json.put("deviceModel", deviceModel);
            json.put("deviceName", deviceName);
            json.put("deviceVersion", deviceVersion);
            json.put("networkType", networkType);
            str = json.toString();
        }
        catch (JSONException e)
        {
            System.err.println("SDK初始化失败：JSON创建错误 - " + e.getMessage());
        }
        return str;
    }
}
