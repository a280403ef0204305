/*
 * Reports the result of an exit-game request to the game script through exitGameCallBack, sending
 * only the inherited code and errorMsg as a JSON object, or an empty string if building it fails.
 */
package com.cocos.game.params;

import org.json.JSONException;
import org.json.JSONObject;

public class JsExitGameParam extends JsBaseParam
{
    public JsExitGameParam()
    {
        super("exitGameCallBack");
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
