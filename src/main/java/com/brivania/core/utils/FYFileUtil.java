/*
 * Static helpers for app files: creating a private directory, deleting and MD5-hashing files,
 * opening the package installer for an APK, reading the app's version name, and reading or writing
 * whole text files. The read, write and isExist entry points each check whether external storage
 * is mounted. When it is, they use the external storage root; otherwise they use the app's
 * internal files directory. A file is therefore found again only if the mount state is the same as
 * when it was written. I/O failures are printed and swallowed, so callers get an empty string or
 * nothing at all instead of an exception.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.brivania.core.base.FYAPP;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

public class FYFileUtil {
    /**
     * Returns dir itself when it already exists, and dirName is then ignored. An empty dirName
     * returns null before dir is even checked.
     */
    public static File createDir(File dir, String dirName) {
        if (FYStringUtils.isEmpty(dirName)) return null;
        if (dir != null && dir.exists()) {
            return dir;
        } else {
            File dirFile;
            // From Android 7.0 (API 24) the directory goes under the top activity's internal files
            // directory; on older versions it goes under the top activity's external cache
            // directory. In both cases it is created if missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dirFile = new File(FYAPP.getInstance().getTopActivity().getFilesDir(), dirName);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
            } else {
                dirFile = new File(FYAPP.getInstance().getTopActivity().getExternalCacheDir(), dirName);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
            }
            FYLog.d("AbsolutePath:" + dirFile.getAbsolutePath());
            return dirFile;
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Reads versionName of this app's own package; if the package lookup fails, the empty default
     * is returned.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext()
                    .getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Writes two lowercase hex characters per byte, high nibble first. The 0xf masks keep
     * sign-extended negative bytes in range: (byte)0xAB is 0xFFFFFFAB as an int, >>> 4 gives
     * 0x0FFFFFFA, & 0xf gives 0xA, so the byte prints as "ab". A 16-byte MD5 digest becomes 32
     * characters.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] resultCharArray =new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            resultCharArray[index++] = hexDigits[b>>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b& 0xf];
        }
        return new String(resultCharArray);
    }

    /**
     * 计算MD5值
     *
     * @param file
     * @return
     */
    public static String getFileMD5(File file) {
        // A null or missing file returns "" before any stream is opened.
        if (file == null) {
            return "";
        }
        if (!file.exists()) {
            return "";
        }
        String value = null;
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is streamed through the digest in 8 KB chunks so it is never held whole in
            // memory. Any exception while hashing also yields "", and the finally block closes the
            // stream on every path once it was opened.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            value = bytesToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            FYLog.d(e.toString());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * 安装apk
     *
     * @param file
     */
    public static void installApk(File file) {
        // Nothing happens for a null or missing file.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (file != null && file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                //参数1 上下文, 参数2 在AndroidManifest中的android:authorities值, 参数3  共享的文件
                Uri apkUri = FileProvider.getUriForFile(FYAPP.getInstance().getTopActivity(), FYAPP.getInstance().getTopActivity().getPackageName() + ".fileprovider", file);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // Only this older branch sets FLAG_ACTIVITY_NEW_TASK; the newer branch's intent
                // carries only the read-grant flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // An empty list means no installed activity can handle the intent, and the install is
            // then skipped without any error.
            List<ResolveInfo> list = FYAPP.getInstance().getTopActivity().getPackageManager().queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                FYAPP.getInstance().getTopActivity().startActivity(intent);
            }
        }
    }

    /**
     * Checks for fileName under the same root that read and write would pick at this moment, so
     * the answer can change if the mount state changes.
     */
    public static boolean isExist(String fileName, Context context) {
        File file;
        //判断如果有外部存储就用外部的否则用内部的

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            //得到外部储存卡 先建立file对象
            file = new File(Environment.getExternalStorageDirectory(), fileName);

        } else {

            //得到内部存储卡 先建立file对象
            file = new File(context.getFilesDir(), fileName);
        }
        return file.exists();
    }

    //封装读取的方法
    public static String read(String fileName, Context context) {


        //判断如果有外部存储就用外部的否则用内部的

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            //读取外部存储卡
            return readExteralFile(fileName);

        } else {

            //读取内部存储卡
            return readInteralFile(fileName, context);
        }
    }

    ///封装内部存储卡读的方法
    public static String readInteralFile(String fileName, Context context) {

        // Reads the whole private file from the app's files directory in 1 KB chunks.
        // openFileInput rejects names containing a path separator by throwing
        // IllegalArgumentException, which is not caught here.
        FileInputStream fin = null;
        try {
            fin = context.openFileInput(fileName);
            byte[] buffer = new byte[1024];
            //内存输出流
            ByteArrayOutputStream bar = new ByteArrayOutputStream();
            int hasReaded = -1;
            while ((hasReaded = fin.read(buffer)) != -1) {
                //写到内存输出流
                bar.write(buffer, 0, hasReaded);
            }
            //然后转换
            // Bytes are decoded with the platform default charset, the same one write uses to
            // encode.
            return new String(bar.toByteArray());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fin != null)
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Reached only after an exception was printed, so a missing file and an empty file both
        // give "".
        return "";
    }

    //封装读取外部存储卡的文件
    public static String readExteralFile(String fileName) {
        // Same read loop as the internal version, but on a File under the external storage root,
        // so fileName may include subdirectories.
        FileInputStream fin = null;
        try {
            File file = new File(
                    Environment.getExternalStorageDirectory(), fileName);
            fin = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            //内存输出流
            ByteArrayOutputStream bar = new ByteArrayOutputStream();
            int hasReaded = -1;
            while ((hasReaded = fin.read(buffer)) != -1) {
                //写到内存输出流
                bar.write(buffer, 0, hasReaded);
            }
            //然后转换
            return new String(bar.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fin != null)
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return "";
    }

    //封装写的方法
    public static void write(String fileName, String content, Context context) {
        //判断如果有外部存储就用外部的否则用内部的

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            //写入外部储存卡
            writeExteralFile(fileName, content);

        } else {

            //写入内部存储卡
            writeInteralFile(fileName, content, context);
        }
    }

    //封装内部存储卡写的方法
    //MODE_PRIVATE 私有文件，只有本应用有效（跟随应用卸载，数据也消失）
    public static void writeInteralFile(String fileName, String content, Context context) {

        FileOutputStream fout = null;
        try {
            // MODE_PRIVATE without MODE_APPEND truncates, so each call replaces the whole file. A
            // null content throws NullPointerException from getBytes, which is not among the
            // caught exceptions.
            fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fout.write(content.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //封装向外部存储卡写的方法
    public static void writeExteralFile(String fileName, String
            content) {
        FileOutputStream fout = null;
        try {
            File file = new File(
                    Environment.getExternalStorageDirectory(), fileName);
            // A FileOutputStream without the append flag also replaces the file. Parent
            // directories named in fileName are not created, so a missing one ends in a printed
            // FileNotFoundException and no file is written.
            fout = new FileOutputStream(file);
            //转换字节流写进去
            fout.write(content.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
