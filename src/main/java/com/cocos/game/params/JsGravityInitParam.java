/*
 * Tells the game script through gravityEngineInitCallBack whether the engine initialized, sending
 * only the inherited code and errorMsg as JSON, or an empty string if a put throws.
 */
package com.cocos.game.params;

import org.json.JSONException;
import org.json.JSONObject;

public class JsGravityInitParam extends JsBaseParam
{
    public JsGravityInitParam()
    {
        super("gravityEngineInitCallBack");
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
