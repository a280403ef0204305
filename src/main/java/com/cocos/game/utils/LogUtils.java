/*
 * Wraps android.util.Log with one global on/off switch, optional String.format-style arguments,
 * appended stack traces and splitting of long messages. Each public level method forwards to log,
 * which returns at once when disabled, replaces a missing tag with DEFAULT_TAG, formats the text
 * through format, appends any throwable's trace, and prints the result in pieces of at most
 * CHUNK_SIZE characters under the same tag and level.
 */
package com.cocos.game.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

/**
 * Android 日志工具类
 * <p>
 * 功能：
 * - 支持格式化输出（String.format 格式）
 * - 自动长文本分片，避免 logcat 截断
 * - 统一的异常堆栈记录
 * - 静态工具类，无需实例化
 */
public final class LogUtils
{
    // 单次输出最大长度
    private static final int CHUNK_SIZE = 3500;

    // 默认 TAG
    private static final String DEFAULT_TAG = "XXGame";

    // 全局开关
    private static volatile boolean ENABLED = true;

    // 工具类不允许实例化
    private LogUtils()
    {
    }

    // ==================== 公共 API ====================


    /**
     * 输出 debug 日志（带格式化）
     */
    public static void d(String tag, String message, Object... args)
    {
        log(Log.DEBUG, tag, message, args, null);
    }

    /**
     * 输出 info 日志（带格式化）
     */
    public static void i(String tag, String message, Object... args)
    {
        log(Log.INFO, tag, message, args, null);
    }

    /**
     * 输出 warn 日志（带格式化）
     */
    public static void w(String tag, String message, Object... args)
    {
        log(Log.WARN, tag, message, args, null);
    }

    /**
     * 输出 error 日志（带格式化）
     */
    public static void e(String tag, String message, Object... args)
    {
        log(Log.ERROR, tag, message, args, null);
    }

    /**
     * 输出 error 日志（带异常堆栈）
     */
    public static void e(String tag, Throwable throwable, String message, Object... args)
    {
        // The throwable comes before the message so that it cannot be absorbed into the varargs
        // array as one more format argument.
        log(Log.ERROR, tag, message, args, throwable);
    }

    /**
     * 输出 verbose 日志（带格式化）
     */
    public static void v(String tag, String message, Object... args)
    {
        log(Log.VERBOSE, tag, message, args, null);
    }

    /**
     * 输出 JSON 字符串日志（带标签）
     */
    public static void json(String tag, String label, String jsonString)
    {
        // Checked here as well so the label and payload are not concatenated at all while logging
        // is off.
        if (!ENABLED) return;
        if (label == null) label = "JSON";
        // Passing null args makes format return the text untouched, so percent signs inside the
        // JSON are never read as format specifiers.
        log(Log.DEBUG, tag, label + ": " + (jsonString == null ? "null" : jsonString), null, null);
    }

    // ==================== 开关控制 ====================

    /**
     * 设置是否启用日志
     */
    public static void setEnabled(boolean enabled)
    {
        // ENABLED is volatile, so a change made on one thread is seen by logging calls on other
        // threads.
        ENABLED = enabled;
    }

    // ==================== 内部实现 ====================

    /**
     * 核心日志方法
     */
    private static void log(int level, String tag, String message, Object[] args, Throwable throwable)
    {
        if (!ENABLED) return;

        if (tag == null || tag.isEmpty())
        {
            tag = DEFAULT_TAG;
        }

        // 格式化消息
        String finalMsg = format(message, args);

        // 附加异常堆栈
        if (throwable != null)
        {
            // The trace joins the message before splitting, so a long trace is chunked like any
            // other text.
            finalMsg = finalMsg + "\n" + Log.getStackTraceString(throwable);
        }

        // 分片输出
        if (finalMsg == null)
        {
            finalMsg = "null";
        }

        int msgLength = finalMsg.length();
        if (msgLength <= CHUNK_SIZE)
        {
            Log.println(level, tag, finalMsg);
        }
        else
        {
            // Cuts at fixed character offsets, ignoring line breaks: an 8000-character message
            // prints as pieces of 3500, 3500 and 1000 characters, each with the same tag and
            // level.
            int offset = 0;
            while (offset < msgLength)
            {
                // Math.min caps the last end at msgLength, so substring never runs past the end of
                // the text.
                int end = Math.min(offset + CHUNK_SIZE, msgLength);
                Log.println(level, tag, finalMsg.substring(offset, end));
                offset = end;
            }
        }
    }

    /**
     * 格式化消息
     * 逻辑：
     * 1. 如果 args 为空，直接返回 message
     * 2. 否则用 String.format 格式化
     * 3. 格式化失败时，拼接 args 到末尾
     */
    private static String format(String message, Object[] args)
    {
        // A null message becomes empty, so neither the early return nor String.format receives
        // null.
        if (message == null) message = "";

        // With no arguments the message is returned as is, so a literal % in plain text never
        // reaches String.format.
        if (args == null || args.length == 0)
        {
            return message;
        }

        try
        {
            // Locale.US keeps number formatting independent of the device locale; a bad pattern
            // falls back to appending the arguments, so "x=%d" with "a" yields "x=%d [a]".
            return String.format(Locale.US, message, args);
        }
        catch (Exception e)
        {
            // 格式化失败，fallback 到简单拼接
            return message + " " + Arrays.toString(args);
        }
    }
}
