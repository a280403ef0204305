/*
 * Base for the callback payload classes: a subclass fixes the script callback name in its
 * constructor, the caller fills code, errorMsg and any subclass fields, then sendToCocos
 * serializes through getCocosString, logs the text and dispatches it.
 */
package com.cocos.game.params;

import com.cocos.game.utils.AppUtils;
import com.cocos.game.utils.LogUtils;

public abstract class JsBaseParam
{
    protected final String funcName; // 游戏方法名称
    // JS回调参数
    public int code = 0;
    public String errorMsg = "";

    protected JsBaseParam(String funcName)
    {
        // Rejecting null or empty names here means sendToCocos always has a target name to send
        // to.
        if (funcName == null || funcName.isEmpty())
        {
            throw new IllegalArgumentException("funcName required");
        }

        this.funcName = funcName;
    }

    /**
     * 输出Json字符串
     *
     * @return String
     */
    protected abstract String getCocosString();

    public void sendToCocos()
    {
        String str = getCocosString();
        // Logged at debug level under tag CocosParam, so the exact string passed to
        // AppUtils.sendToCocos appears in logcat while LogUtils is enabled.
        LogUtils.d("CocosParam", "%s: %s", funcName, str);
        AppUtils.sendToCocos(funcName, str);
    }
}
