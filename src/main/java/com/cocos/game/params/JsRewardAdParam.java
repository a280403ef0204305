/*
 * Reports a rewarded-ad event through rewardAdCallBack; besides code and errorMsg it sends type,
 * which tells the script whether the result belongs to loading the ad (1) or showing it (2).
 */
package com.cocos.game.params;

import org.json.JSONException;
import org.json.JSONObject;

public class JsRewardAdParam extends JsBaseParam
{
    // 表示此回调是加载还是播放广告表示 1：加载 2：播放
    public static final int Load = 1;
    public static final int Show = 2;
    /**
     * Defaults to Load, so a caller reporting a show result has to set type to Show before
     * sending.
     */
    public int type = Load;


    public JsRewardAdParam()
    {
        super("rewardAdCallBack");
    }

    @Override
    protected String getCocosString()
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("errorMsg", errorMsg);
            json.put("type", type);
            return json.toString();
        }
        catch (JSONException e)
        {
            System.err.println("SDK初始化失败：JSON创建错误 - " + e.getMessage());
        }
        return "";
    }
}
