/*
 * Implements HttpConnector on java.net.HttpURLConnection. Each call opens a new connection, sets
 * the method, timeouts, redirect policy and optional chunked streaming, and returns a
 * JdkUrlConnectionResponseEntity. GET requests are only configured here and go out when the caller
 * first reads the status, a header or the body. POST writes its URL-encoded form body immediately,
 * which connects. The caller must call closeConnection on the returned entity, which disconnects.
 */
package com.nhncorp.nstatlog.httpclient;

import com.nhncorp.nstatlog.util.EncodeUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * HttpURLConnection 을 이용한 HttpConnector 구현체
 */
public class JdkHttpUrlConnector implements HttpConnector {
    
    private int connectTimeout;
    private int readTimeout;
    private boolean forceChunkStreamMode;
    /**
     * Passing 0 to setChunkedStreamingMode lets HttpURLConnection use its default chunk length.
     */
    private int chunkSize = 0;

    /**
     * Creates a connector with the given timeouts.
     * 
     * @param connectTimeout
     * @param readTimeout
     */
    public JdkHttpUrlConnector(int connectTimeout, int readTimeout) {
        // This constructor leaves chunked streaming off and does not touch the keep-alive
        // property.
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * @param connectTimeout
     * @param readTimeout
     * @param forceKeepAliveOff
     *            HttpURLConnection 의 재연결 방지(persistence connection off).
     *            system property "http.keepAlive" 를 false 로 설정한다
     * @param forceChunkStreamMode
     *            see {@link java.net.HttpURLConnection#setChunkedStreamingMode
     *            (int)}
     */
    public JdkHttpUrlConnector(int connectTimeout, int readTimeout, boolean forceKeepAliveOff, boolean forceChunkStreamMode) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.forceChunkStreamMode = forceChunkStreamMode;
        if (forceKeepAliveOff) {
            // http.keepAlive is a JVM-wide system property. It affects every HttpURLConnection in
            // the process, not only this connector's connections, and nothing here resets it.
            System.setProperty("http.keepAlive", "false");
        }
    }

    @Override
    public HttpResponseEntity get(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        return prepareGet(connection);
    }

    private HttpResponseEntity prepareGet(HttpURLConnection connection) throws ProtocolException {
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // GET requests follow redirects, while post turns redirect following off.
        connection.setInstanceFollowRedirects(true);
        applyChunkMode(connection);
        return new JdkUrlConnectionResponseEntity(connection);
    }

    @Override
    public HttpResponseEntity post(String url, Map<String, Object> params) throws IOException {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // A redirect response is returned to the caller as-is instead of being followed.
        connection.setInstanceFollowRedirects(false);
        applyChunkMode(connection);

        if (params != null) {
            String str = encodeForm(params);
            try {
                // Getting the output stream connects, and copy writes the body and closes the
                // stream. On failure the connection is disconnected here, because no entity will
                // exist to own it.
                copy(str.getBytes(), connection.getOutputStream());
            } catch (IOException e) {
                connection.disconnect();
                throw e;
            }
        }
        return new JdkUrlConnectionResponseEntity(connection);
    }

    /**
     * Writes the whole buffer and always closes the stream. A failure on close is ignored, so any
     * write exception is the one that propagates.
     */
    public static void copy(byte[] buffer, OutputStream output) throws IOException {
        try {
            output.write(buffer);
        } finally {
            try {
                output.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Must run before the connection connects, because chunked mode can only be set beforehand.
     */
    private void applyChunkMode(HttpURLConnection connection) {
        if (forceChunkStreamMode) {
            connection.setChunkedStreamingMode(chunkSize);
        }
    }

    /**
     * Joins each entry with a non-null value as key=value, with both parts passed through
     * EncodeUtils.encodeUtf8, followed by '&' and in map iteration order. Two such entries
     * therefore give "k1=v1&k2=v2&", with a trailing separator. An empty map, or one holding only
     * null values, gives an empty string.
     */
    private String encodeForm(Map<String, Object> parameters) {
        StringBuilder sb = new StringBuilder(256);

        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            Object value = entry.getValue();
            if (value != null) {
                String key = EncodeUtils.encodeUtf8(entry.getKey());
                String val = EncodeUtils.encodeUtf8(value.toString());
                sb.append(key).append("=").append(val).append("&");
            }
        }
        return sb.toString();
    }

    @Override
    public HttpResponseEntity getWithHeaders(String url, Map<String, Object> headers) throws IOException {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();

        // headers must not be null. Entries with null values are skipped, and setRequestProperty
        // replaces any earlier value for the same key. All headers are set before prepareGet,
        // since request properties cannot change once the connection is made.
        Iterator<Entry<String, Object>> it = headers.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Object> next = it.next();
            Object value = next.getValue();
            if(value != null) {
                String headerValue = value.toString();
                connection.setRequestProperty(next.getKey(), headerValue);
            }
        }
        return prepareGet(connection);
    }
}
