/*
 * Passes real-name verification data to the game script through realNameCallBack: code, errorMsg,
 * the identity birthday and age, and the total and remaining play time, with every field except
 * code sent as a string.
 */
package com.cocos.game.params;

import org.json.JSONException;
import org.json.JSONObject;

public class JsRealNameParam extends JsBaseParam
{
    public String identityBirthday = "";
    public String identityAge = "";
    public String totalTime = ""; // 总时长设置
    public String remainTime = ""; // 剩余时长

    public JsRealNameParam()
    {
        super("realNameCallBack");
    }

    @Override
    protected String getCocosString()
    {
        // Stays empty when a put throws, so the script then receives an empty string instead of
        // JSON.
        String str = "";
        try
        {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("errorMsg", errorMsg);
            json.put("identityBirthday", identityBirthday);
            json.put("identityAge", identityAge);
            json.put("totalTime", totalTime);
            json.put("remainTime", remainTime);
            str = json.toString();
        }
        catch (JSONException e)
        {
            System.err.println("SDK初始化失败：JSON创建错误 - " + e.getMessage());
        }
        return str;
    }
}
