/*
 * Wraps an HttpURLConnection as an HttpResponseEntity. Reading the status, a header or the body
 * connects and sends the request if it has not been sent yet, and closeConnection disconnects.
 */
package com.nhncorp.nstatlog.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * HttpURLConnection을 이용해 response 정보를 저장한다.
 */
public class JdkUrlConnectionResponseEntity implements HttpResponseEntity {
    private HttpURLConnection connection;

    public JdkUrlConnectionResponseEntity(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public InputStream getBody() throws IOException {
        // For an error status, HttpURLConnection's getInputStream throws an IOException instead of
        // returning the error body.
        return connection.getInputStream();
    }

    @Override
    public int getStatusCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public String getHeader(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public void closeConnection() {
        connection.disconnect();
    }
}
