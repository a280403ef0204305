/*
 * Computes a CRC64 string of one file on a background thread and reports it once through
 * onResponse, while a one-second FYTimerPlus sends onUpResponse("10") ticks to the same callback.
 * The constructor only wires the timer. doInBackground starts it right before the digest call.
 * onPostExecute stores the result before stopping and dropping the timer, so a tick that fires
 * after that point sees a non-empty crcResult and sends nothing. On cancel, only the timer is
 * stopped and neither callback method is called.
 */
package com.brivania.core.utils;

import android.os.AsyncTask;

import java.io.File;

/**
 * 计算crc
 */
public class FYFileCRCTask extends AsyncTask<String, Integer, String> {
    /**
     * Runs on the main thread once per second and calls onUpResponse("10") on every tick until
     * the task ends, when the timer stops.
     */
    private String crcResult;
    private onResponse responseCallback;
    private File file;
    private FYTimerPlus timer;
    private FYTimerPlus.FYTimerPlusListener timerListener = new FYTimerPlus.FYTimerPlusListener() {
        @Override
        public void onTick() {
            // A tick is dropped once crcResult holds a result, or when no callback was given.
            if (!FYStringUtils.isEmpty(crcResult) || responseCallback == null) return;
            responseCallback.onUpResponse("10");
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Nothing runs until execute is called; the strings passed to execute are never read.
     */
    public FYFileCRCTask(File file, onResponse responseCallback) {
        this.file = file;
        this.responseCallback = responseCallback;
        timer = new FYTimerPlus();
        timer.setIntervalSecond(1);
        timer.setListener(timerListener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        if (timer != null)
            timer.start();
        return FYDigestUtils.getCRC64String(file);
    }

    @Override
    protected void onCancelled(String s) {
        // The base implementation calls onCancelled(), which is where the timer gets stopped.
        super.onCancelled(s);
    }

    @Override
    protected void onPostExecute(String crc) {
        super.onPostExecute(crc);
        FYLog.d("返回crcs:" + crc);
        crcResult = crc;
        // The timer is nulled so that a second stop never happens.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (responseCallback != null) {
            responseCallback.onResponse(crc);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * onResponse gets the final CRC once; onUpResponse gets the repeating "10" tick while hashing
     * is still running.
     */
    public interface onResponse {
        void onResponse(String message);

        void onUpResponse(String message);

    }
}
