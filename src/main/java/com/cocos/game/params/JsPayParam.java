/*
 * Reports a payment result through payCallBack, adding the platform order number and the game's
 * own order number to code and errorMsg so the script can match the result to the order it placed.
 */
package com.cocos.game.params;

import org.json.JSONException;
import org.json.JSONObject;

public class JsPayParam extends JsBaseParam
{
    public String orderId = ""; // 平台订单号
    public String gameOrderId = ""; // 游戏订单号

    public JsPayParam()
    {
        super("payCallBack");
    }

    @Override
    protected String getCocosString()
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("errorMsg", errorMsg);
            json.put("orderId", orderId);
            json.put("gameOrderId", gameOrderId);
            return json.toString();
        }
        catch (JSONException e)
        {
            System.err.println("SDK初始化失败：JSON创建错误 - " + e.getMessage());
        }
        // Reached only after a JSONException, leaving the script with an empty string.
        return "";
    }
}
