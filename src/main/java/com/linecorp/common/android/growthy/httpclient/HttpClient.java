/*
 * Each POST runs as a task on a shared cached pool of daemon threads. The task builds the URL with
 * its query, sets timeouts and headers, writes the body as UTF-8, reads the status, buffers the
 * whole reply in memory and disconnects. deliver then calls the callback once, either through a
 * Handler on the main looper or directly on the worker thread. Failures are caught and reported
 * through the callback as the exception; they are not thrown to the caller.
 */
package com.linecorp.common.android.growthy.httpclient;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Posts a request off the caller's thread and hands the reply (body, status, error) to one callback.
 */
public class HttpClient {
    private static final String TAG = HttpClient.class.getName();
    private static final int TIMEOUT_MS = 10000;
    /**
     * Daemon threads keep pending requests from holding the JVM open; the cached pool reuses idle
     * threads and adds one for each concurrent request.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "GrowthyHttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    public interface Response {
        /**
         * On success, e is null. If the failure comes before the status is read, status is -1 and
         * body is null; if it comes while reading the reply, status is set but body is null.
         */
        void onResponse(InputStream body, int statusCode, Exception e);
    }

    /**
     * @param callbackOnMainThread true calls back on the main looper, false on the worker thread.
     */
    public static void aSyncPost(final boolean callbackOnMainThread, final String url, final Map<String, String> getParams,
                                 final Map<String, String> headers, final String body, final Response response) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                // Stays -1 when connecting or writing fails before getResponseCode.
                int status = -1;
                Exception error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + query(url, getParams)).openConnection();
                    try {
                        connection.setConnectTimeout(TIMEOUT_MS);
                        connection.setReadTimeout(TIMEOUT_MS);
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        if (headers != null) {
                            for (Map.Entry<String, String> header : headers.entrySet()) {
                                connection.setRequestProperty(header.getKey(), header.getValue());
                            }
                        }
                        OutputStream out = connection.getOutputStream();
                        out.write((body == null ? "" : body).getBytes("UTF-8"));
                        out.close();
                        status = connection.getResponseCode();
                        // Statuses of 400 and above come from the error stream, where
                        // getInputStream would throw. If getErrorStream gives null, readAll
                        // returns an empty body.
                        InputStream reply = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                        in = new ByteArrayInputStream(readAll(reply));
                    } finally {
                        // The reply is already copied into memory, so the callback can read it
                        // after the connection is closed.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "post " + url, e);
                    error = e;
                }
                // Sits outside the try, so the callback runs once on both success and failure.
                deliver(callbackOnMainThread, response, in, status, error);
            }
        });
    }

    private static void deliver(boolean onMainThread, final Response response, final InputStream in, final int status, final Exception error) {
        if (response == null) {
            return;
        }
        if (onMainThread) {
            // A new Handler is made for each delivery; the body, status and error are final
            // captures read when the main looper runs the task.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    response.onResponse(in, status, error);
                }
            });
        } else {
            response.onResponse(in, status, error);
        }
    }

    private static String query(String url, Map<String, String> params) throws IOException {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url.contains("?") ? "&" : "?");
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 1) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in != null) {
            byte[] chunk = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1, then closes the stream.
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
        }
        return buffer.toByteArray();
    }
}
