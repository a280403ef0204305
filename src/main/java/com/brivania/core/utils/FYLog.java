/*
 * Writes log lines under the tag "#fy", each prefixed with the file, method and line number of the
 * code that called d, i or e. The caller is taken from a fixed frame of the current thread's stack
 * trace. Only d checks the debug switches; i and e always log.
 */
package com.brivania.core.utils;

import android.util.Log;

import com.brivania.core.manager.FYCoreConfigManager;

/**
 * log 展示
 */
public class FYLog {
    public static final String TAG = "#fy";

    private static StackTraceElement getCallerElement() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        // The fixed index assumes exactly one public FYLog method sits between the caller and this
        // helper; routing a call through another wrapper would report the wrong location.
        return sts[4];
    }


    private static String fileNameOf(StackTraceElement element) {
        return element.getFileName();
    }

    private static String methodNameOf(StackTraceElement element) {
        return element.getMethodName();
    }

    /**
     * Debug output is on when either value equals "1"; any other value, including null, turns it
     * off.
     */
    private static boolean isDebugEnabled() {
        return "1".equals(FYCoreConfigManager.getInstance().FY_GAME_DEBUG)
                || "1".equals(FYCoreConfigManager.getInstance().getDebug());
    }

    private static String formatLocation(StackTraceElement element) {
        return TAG + ">>file:" + fileNameOf(element) +
                ">>method:" + methodNameOf(element) +
                ">>line:" + lineNumberOf(element) + ">>>>";
    }

    private static String lineNumberOf(StackTraceElement element) {
        return "" + element.getLineNumber();
    }

    private static String buildMessage(Object message, StackTraceElement element) {
        String rs = "";
        // A null message logs just the location prefix instead of failing on toString.
        if (message == null) {
            rs = rs + formatLocation(element);
        } else {
            rs = formatLocation(element) + message.toString();
        }
        return rs;
    }

    public static void d(Object obj) {
        if (!isDebugEnabled()) return;

        StackTraceElement element = getCallerElement();

        Log.d(TAG, buildMessage(obj, element));
    }

    public static void i(Object obj) {
        StackTraceElement element = getCallerElement();

        Log.i(TAG, buildMessage(obj, element));
    }

    public static void e(Object obj) {

        StackTraceElement element = getCallerElement();

        Log.e(TAG, buildMessage(obj, element));
    }
}
