/*
 * Reports the result of a logout to the game script through logOutCallBack, sending only the
 * inherited code and errorMsg as JSON, or an empty string if building it fails.
 */
package com.cocos.game.params;

import org.json.JSONException;
import org.json.JSONObject;

public class JsLogoutParam extends JsBaseParam
{
    public JsLogoutParam()
    {
        super("logOutCallBack");
    }

    @Override
    protected String getCocosString()
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("errorMsg", errorMsg);
            return json.toString();
        }
        catch (JSONException e)
        {
            System.err.println("SDK初始化失败：JSON创建错误 - " + e.getMessage());
        }
        return "";
    }
}
