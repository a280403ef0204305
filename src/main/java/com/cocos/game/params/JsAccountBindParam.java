/*
 * Reports the result of an account-bind request to the game script under the callback name
 * accountBindCallBack, serializing only the inherited code and errorMsg into a JSON object.
 */
package com.cocos.game.params;

import org.json.JSONException;
import org.json.JSONObject;

public class JsAccountBindParam extends JsBaseParam
{
    public JsAccountBindParam()
    {
        super("accountBindCallBack");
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
        // Reached only after a JSONException, so the script then receives an empty string instead
        // of JSON.
        return "";
    }
}
