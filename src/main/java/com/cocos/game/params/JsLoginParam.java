/*
 * Delivers a login result to the game script through loginCallBack. The caller sets code, errorMsg
 * and the account, channel, real-name and code fields, and getCocosString writes all of them into
 * one flat JSON object whose keys match the field names.
 */
package com.cocos.game.params;

import org.json.JSONException;
import org.json.JSONObject;

public class JsLoginParam extends JsBaseParam
{
    public String openId = "";
    public String token = "";
    public String userId = "";
    public String unionId = "";
    public String channelId = "";
    public String identityBirthday = ""; // 实名年月日
    /**
     * Both real-name fields are strings, so the age reaches the script as text rather than a
     * number.
     */
    public String identityAge = "";  // 实名年龄
    public String paymentCode = "";
    public String passportCode = "";

    public JsLoginParam()
    {
        super("loginCallBack");
    }

    @Override
    protected String getCocosString()
    {
        // Stays empty when building the JSON throws, so the script then gets an empty string.
        String str = "";
        try
        {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("openId", openId);
            json.put("token", token);
            json.put("userId", userId);
            json.put("unionId", unionId);
            json.put("channelId", channelId);
            json.put("identityBirthday", identityBirthday);
            json.put("identityAge", identityAge);
            json.put("paymentCode", paymentCode);
            json.put("passportCode", passportCode);
            json.put("errorMsg", errorMsg);
            str = json.toString();
        }
        catch (JSONException e)
        {
            System.err.println("SDK初始化失败：JSON创建错误 - " + e.getMessage());
        }
        return str;
    }
}
