/*
 * When run, sends one GET with headers through an HttpConnector and logs the request and the
 * response status via HttpLog under the given tag. The response is closed on every path. Any
 * exception is logged as a warning and swallowed, so the thread or executor running this task
 * never sees a failure.
 */
package com.nhncorp.nstatlog.httpclient;

import android.util.Log;

import java.util.Map;

/**
 * Simple implementation for sending get request.
 */
public class HttpGetRequest implements Runnable {
    private final String url;
    private final Map<String, Object> headers;
    private final HttpConnector connector;
    private final String tag;

    public HttpGetRequest(String url, Map<String, Object> headers, HttpConnector connector, String tag) {
        this.url = url;
        this.headers = headers;
        this.connector = connector;
        this.tag = tag;
    }

    public HttpGetRequest(String url, Map<String, Object> headers, HttpConnector connector) {
        // The log tag defaults to this class's simple name.
        this(url, headers, connector, HttpGetRequest.class.getSimpleName());
    }
    
    @Override
    public void run() {
        HttpResponseEntity response = null;
        try {
            HttpLog.logRequest(tag, url, headers);
            response = connector.getWithHeaders(url, headers);
            // With the HttpURLConnection-based connector, this call is what actually connects and
            // sends the request.
            int status = response.getStatusCode();
            HttpLog.logResponse(tag, url, status);
        } catch (Exception e) {
            Log.w(tag, "Fail to send request : " + e.getMessage(), e);
        } finally {
            if (response != null) {
                // response stays null if getWithHeaders threw, so only a response that was
                // actually obtained gets closed.
                response.closeConnection();
            }
        }
    }
    
}
