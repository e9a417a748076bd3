package com.nhncorp.nstatlog.httpclient;

import android.util.Log;

import java.util.Map;

/**
 * Simple implementation for sending get request.
 */
public class HttpGetRequest implements Runnable {
    /**
     * These entries are sent as request headers, not as query parameters.
     */
    private final String url;
    private final Map<String, Object> params;
    private final HttpConnector connector;
    private final String tag;

    public HttpGetRequest(String url, Map<String, Object> params, HttpConnector connector, String tag) {
        this.url = url;
        this.params = params;
        this.connector = connector;
        this.tag = tag;
    }

    public HttpGetRequest(String url, Map<String, Object> params, HttpConnector connector) {
        this(url, params, connector, HttpGetRequest.class.getSimpleName());
    }
    
    /**
     * Failures are only logged and never rethrown. The connection is closed whether or not the
     * status could be read.
     */
    @Override
    public void run() {
        HttpResponseEntity response = null;
        try {
            HttpLog.logRequest(tag, url, params);
            response = connector.getWithHeaders(url, params);
            // With HttpURLConnection, reading the status code is the step that actually sends the
            // request.
            int status = response.getStatusCode();
            HttpLog.logResponse(tag, url, status);
        } catch (Exception e) {
            Log.w(tag, "Fail to send request : " + e.getMessage(), e);
        } finally {
            if (response != null) {
                response.closeConnection();
            }
        }
    }
    
}
