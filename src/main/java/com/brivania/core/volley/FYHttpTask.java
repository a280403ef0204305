/*
 * Runs each request on a shared pool of daemon threads, then posts the result to the main looper
 * so that callbacks can touch views. The worker fills a single info map step by step, so a failure
 * before any answer still delivers code -1 and an error text. The connection is disconnected in
 * finally. The callback runs once per send, whether the request succeeded, got an error status or
 * threw.
 */
package com.brivania.core.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One HTTP request of FYVolley and NetworkRequestService: sent with HttpURLConnection on a worker
 * thread, answered on the main thread. success is a 2xx status; the answer is the body (the error
 * body too); the info map holds "code" (-1 when no answer came), "requestHeaders",
 * "responseHeaders" and "error" (read by FYNetErrorResponse).
 */
public class FYHttpTask {

    public interface Callback {
        void onResponse(boolean success, String response, Map info);
    }

    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones. Daemon
     * threads do not keep the process alive on their own.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FYHttp");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * One handler serves every task, so callbacks are queued in the order the workers finish.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** body null sends none; headers may be null. */
    public static void send(final String method, final String url, final Map<String, String> headers,
                            final String body, final Callback callback) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, Object> info = new HashMap<>();
                boolean success = false;
                String response = "";
                // The defaults are set first, so any exception below still leaves code -1 and an
                // error entry for the callback.
                info.put("code", -1);
                info.put("error", "");
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    // The connect and read limits are both 15 seconds. A timeout throws, and it is
                    // reported through the error entry.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (headers != null) {
                        for (Map.Entry<String, String> e : headers.entrySet()) {
                            conn.setRequestProperty(e.getKey(), e.getValue());
                        }
                    }
                    // The request headers are captured before the body is written, because
                    // HttpURLConnection refuses to return request properties once it is connected.
                    info.put("requestHeaders", String.valueOf(conn.getRequestProperties()));
                    if (body != null) {
                        // setDoOutput must be called before getOutputStream is allowed.
                        conn.setDoOutput(true);
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    // getResponseCode sends the request if it has not been sent yet, and it blocks
                    // until the status arrives.
                    int code = conn.getResponseCode();
                    info.put("code", code);
                    info.put("responseHeaders", headerText(conn.getHeaderFields()));
                    success = code >= 200 && code < 300;
                    // For a status outside 2xx the body comes from getErrorStream, which can be
                    // null; read then returns "".
                    response = read(success ? conn.getInputStream() : conn.getErrorStream());
                    if (!success) {
                        info.put("error", "HTTP " + code);
                    }
                } catch (Exception e) {
                    // String.valueOf(e) gives the exception's class name followed by its message.
                    info.put("error", String.valueOf(e));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The results are copied into final locals so that the anonymous Runnable can
                // capture them.
                final boolean ok = success;
                final String answer = response;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(ok, answer, info);
                    }
                });
            }
        });
    }

    private static String headerText(Map<String, List<String>> fields) {
        // The map is copied because getHeaderFields returns an unmodifiable map, so the null-keyed
        // entry cannot be removed from it directly.
        Map<String, List<String>> named = new HashMap<>(fields);
        named.remove(null); // the status line
        return named.toString();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
        // across two reads stays intact.
        return out.toString("UTF-8");
    }
}
