/*
 * Links the app's signing check between Java and native code. getSignSha256 hashes the first
 * signing certificate into an upper-case hex SHA-256 string, and returns an empty string on any
 * failure. notifyVerifyFailed shows a dialog on the main thread that cannot be cancelled; its only
 * button ends the process through the native exitProcess. setAppInfo and verifyApkSignature pass
 * the package name and a signature string to native code.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cocos.lib.GlobalObject;

import java.security.MessageDigest;

public class SecurityHelper {
    private static final String TAG = "SecurityHelper";

    // 将包设置到native层
    public static native void setAppInfo(String packageName, String sign);

    // 退出应用
    public static native void exitProcess();

    // 验证apk是否被重签名
    public static native boolean verifyApkSignature(String originalSha256);

    /**
     * Each byte becomes two upper-case hex digits, so a 32-byte SHA-256 digest gives 64
     * characters. Masking with 0xff turns a byte such as -1 into 255, which prints as FF.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 获取签名文件的SHA256值
     */
    public static String getSignSha256(Context context){
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // An empty string means failure both here and in the catch block below, so callers can
            // tell a missing signature from an exception only through the log.
            if (signatures == null || signatures.length == 0) {
                Log.e(TAG, "getSignSha256: no signature found");
                return "";
            }
            // Only the first certificate in the array is hashed, whatever the length of the array.
            byte[] certBytes = signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(certBytes);
            return bytesToHex(digest);
        } catch (Exception e) {
            Log.e(TAG, "getSignSha256 error", e);
            return "";
        }
    }

    /**
     * 弹窗提示并退出应用
     * @param message 要显示的提示信息
     */
    public static void notifyVerifyFailed(String message) {
        try {
            final Activity activity = GlobalObject.getActivity();
            // Without a current activity the method returns early: no dialog appears and
            // exitProcess is never reached.
            if (activity == null) {
                Log.e(TAG, "notifyVerifyFailed: activity is null");
                return;
            }
            // Posting to the main looper means the dialog is always built on the UI thread, so the
            // method can be called from any thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert)
                        .setTitle("提示")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("确定", (DialogInterface dialog, int which) -> {
                            dialog.dismiss();
                            SecurityHelper.exitProcess();
                        })
                        .show();
                } catch (Throwable t) {
                    Log.e(TAG, "notifyVerifyFailed: show dialog error", t);
                }
            });
        } catch (Throwable t) {
            Log.e(TAG, "notifyVerifyFailed error", t);
        }
    }
}
