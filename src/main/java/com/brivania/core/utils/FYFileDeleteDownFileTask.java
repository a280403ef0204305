/*
 * Deletes downloaded files and their stored records on a background thread, then notifies one
 * callback. For each key, doInBackground looks up its FileInfo through a DbHolder built on the
 * application, deletes the file at the recorded path if it exists, and then removes the record.
 * onPostExecute passes the result to onResponse on the main thread.
 */
package com.brivania.core.utils;

import android.os.AsyncTask;

import com.brivania.core.base.FYAPP;
import com.brivania.core.download.bean.FileInfo;
import com.brivania.core.download.db.DbHolder;

import java.io.File;
import java.util.List;

public class FYFileDeleteDownFileTask extends AsyncTask<String, Integer, String> {
    private List fileKeys;
    private onResponse responseCallback;

    public FYFileDeleteDownFileTask(List fileKeys, onResponse responseCallback) {
        this.fileKeys = fileKeys;
        this.responseCallback = responseCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 后台删除已下载的文件及其记录
     *
     * @param strings
     * @return
     */
    @Override
    protected String doInBackground(String... strings) {
        DbHolder holder = new DbHolder(FYAPP.getInstance().getApplication());
        if (fileKeys != null && fileKeys.size() > 0) {
            for (int j = 0; j < fileKeys.size(); j++) {
                // String.valueOf lets the list hold any element type; a null element becomes the
                // text "null" instead of throwing.
                String key = String.valueOf(fileKeys.get(j));
                FileInfo fileInfo = holder.getFileInfo(key);
                if (fileInfo != null) {
                    File temp = new File(String.valueOf(fileInfo.getFilePath()));
                    if (temp.exists()) {
                        temp.delete();
                    }
                    // The record is removed even when its file is already gone, so a key whose
                    // file vanished still gets cleaned up; keys with no record are skipped.
                    holder.deleteFileInfo(key);
                }
            }
        }
        // Always returns an empty string, which the callback receives once the keys are done.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (responseCallback != null) {
            responseCallback.onResponse(result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    public interface onResponse {
        void onResponse(String message);


    }
}
