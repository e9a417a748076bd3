package com.nhncorp.nstatlog.httpclient;

import android.os.Build;
import android.util.Log;

/**
 * HttpConnector 주입을 위한 HttpConnector를 생성한다
 * <pre>
 * 연결정보를 지정 하지 않으면 Default Connection Information을 이용하게 된다
 * Default 연결정보는 10000 이며 단위는 milli sec 이다
 * Android SDK 버젼별 Default HttpConnector를 사용한다
 * (API Level 9 미만 : ApacheHttpClientConnector, API Level 9 이상 : JdkHttpUrlConnector)
 * </pre>
 */
public class AndroidConnectorFactory {
    private static final String tag = AndroidConnectorFactory.class.getSimpleName();
    
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLISEC = 10000;
    public static final int DEFAULT_READ_TIMEOUT_MILLISEC = 10000;
    
    /**
     * HttpConnector를 생성한다. 기본 연결정보를 이용한다
     * return HttpConnector Instance (API Level 9 미만 : ApacheHttpClientConnector, otherwise JdkHttpUrlConnector)
     */
    public static HttpConnector create() {
        // Both timeouts are 10000 ms, which is 10 seconds.
        return create(new ConnectionOptions().withConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLISEC).withReadTimeout(DEFAULT_READ_TIMEOUT_MILLISEC));
    }

    /**
     * HttpConnector를 생성한다
     *
     * @param options Http 연결 정보(연결 timeout, 읽기 timeout)
     * @return HttpConnector instance
     */
    public static HttpConnector create(final ConnectionOptions options) {
        // API Level 8 미만에서는 chunk stream mode 와 keep-alive off 를 강제한다
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // This changes the caller's options object, so these flags stay set if the caller
            // reuses it.
            options.forceChunkStreamMode(true);
            options.forceKeepAliveOff(true);
        }

        HttpConnector connector;

        // Only JdkHttpUrlConnector receives the keep-alive and chunk flags. The Apache connector
        // gets just the two timeouts.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Log.d(tag, "JdkHttpUrlConnector created with options" + options);
            connector = new JdkHttpUrlConnector(options.getConnectTimeout(), options.getReadTimeout(), options.isForceKeepAliveOff(), options.isForceChunkStreamMode());
        } else {
            Log.d(tag, "ApacheHttpClientConnector created with options" + options);
            connector = new ApacheHttpClientConnector(options.getConnectTimeout(), options.getReadTimeout());
        }
        return connector;
    }
}
