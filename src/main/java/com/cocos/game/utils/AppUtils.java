/*
 * Small helpers that read this package's PackageInfo and talk to the Cocos game. The version name
 * and code fall back to "" and 0 when the context is null or the package lookup fails. sendToCocos
 * builds a one-line script call and hands it to the game thread.
 */
package com.cocos.game.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brivania.core.utils.FYNetworkUtils;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONObject;

public class AppUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package reads as 0, so a caller cannot tell it apart from a real version code
        // of 0.
        return info == null ? 0 : info.versionCode;
    }

    public static String getNetworkType(Context context) {
        return context == null ? "" : FYNetworkUtils.networkType(context);
    }

    /**
     * Calls the game's script function funcName with the JSON text as its one string argument, on the
     * game thread.
     */
    public static void sendToCocos(String funcName, String json) {
        // JSONObject.quote wraps the text in double quotes and escapes quotes and backslashes. For
        // funcName f and json {"a":1}, the script is f("{\"a\":1}"); so the script receives one
        // string that it must parse itself.
        final String script = funcName + "(" + JSONObject.quote(json) + ");";
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(script));
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
