package com.nhncorp.nstatlog.httpclient;

/**
 * Http 연결 옵션
 * <ul>
 * <li>connectTimeout</li>
 * <li>readTimeout</li>
 * <li>forceChunkStreamMode : HttpURLConnection 의 chunkStreamMode 를 사용할지 결정. default to false. see {@link java.net.HttpURLConnection#setChunkedStreamingMode(int)}</li>
 * <li>forceKeepAliveOff : HttpURLConnection 의 재연결 방지(persistence connection off). default to false.
 * </ul>
 * <pre>
 * http 연결에 대한 timeout을 1초씩 준다면 아래와 같이 작성한다.
 * </pre>
 * <pre>
 * ConnectionOptions options = new ConnectionOptions()
 *                                 .withConnectTimeout(1000)
 *                                 .withReadTimeout(1000);
 * </pre>
 */
public class ConnectionOptions {
    /**
     * Timeouts are in milliseconds and stay 0 if never set. Both HttpURLConnection and Apache
     * HttpClient treat 0 as no timeout.
     */
    private int connectTimeout;
    private int readTimeout;
    private boolean forceChunkStreamMode;
    private boolean forceKeepAliveOff;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public ConnectionOptions withConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public ConnectionOptions withReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Returns the keep-alive flag.
     */
    public boolean isForceKeepAliveOff() {
        return forceKeepAliveOff;
    }
    
    /**
     * When true and JdkHttpUrlConnector is used, the JVM-wide http.keepAlive property is set to
     * false.
     */
    public ConnectionOptions forceKeepAliveOff(boolean persistanceConnectionOff) {
    	this.forceKeepAliveOff = persistanceConnectionOff;
        return this;
    }

    public boolean isForceChunkStreamMode() {
        return forceChunkStreamMode;
    }
    
    /**
     * When true, JdkHttpUrlConnector sends requests in chunked streaming mode.
     */
    public ConnectionOptions forceChunkStreamMode(boolean forceChunkStreamMode) {
    	this.forceChunkStreamMode = forceChunkStreamMode;
    	return this;
    }

    @Override
    public String toString() {
        return "ConnectionOptions [connectTimeout=" + connectTimeout + ", readTimeout=" + readTimeout + ", forceChunkStreamMode=" + forceChunkStreamMode + ", forceKeepAliveOff=" + forceKeepAliveOff
                + "]";
    }
}
