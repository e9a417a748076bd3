/*
 * Implements the layered HTTP socket factory by passing each socket call to the library's default
 * SSL socket factory. Before an existing socket is layered with SSL, it writes the requested host
 * name into the socket's address object. HttpClientHelper registers a new instance for the https
 * scheme.
 */
package jp.quatenex.common.android.notice.commons;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * IP로 https URL 접속시에 SSL 연결 오류가 발생하는 문제를 해결하기 위한 SSLSocketFactory
 */
@SuppressWarnings("deprecation")
public class FixedSSLSocketFactory implements LayeredSocketFactory {
    private static volatile FixedSSLSocketFactory instance;
    protected final SSLSocketFactory delegate = SSLSocketFactory.getSocketFactory();
    
    public static FixedSSLSocketFactory getInstance() {
        if(instance == null) {
            instance = new FixedSSLSocketFactory();
        }
        return instance;
    }

    public Socket connectSocket(Socket sock, String host, int port,
            InetAddress localAddress, int localPort, HttpParams params)
            throws IOException {
        return delegate.connectSocket(sock, host, port, localAddress, localPort, params);
    }

    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        
        // This must run before the delegate wraps the socket, so the address already carries the
        // host name when the SSL layer is set up.
        injectHostname(socket, host);
        return delegate.createSocket(socket, host, port, autoClose);
    }

    public boolean isSecure(Socket sock) {
        return delegate.isSecure(sock);
    }
    
    /**
     * Uses reflection to set InetAddress's private hostName field on the socket's remote address
     * to host. Any failure is swallowed and the address is left as it was, for example when the
     * field does not exist or access is refused.
     */
    protected void injectHostname(Socket socket, String host) {
        try {
            Field field = InetAddress.class.getDeclaredField("hostName");
            field.setAccessible(true);
            field.set(socket.getInetAddress(), host);
        } catch (Exception ignored) {
        }
    }
}
