/*
 * Builds user-agent strings from the app's package version and the device's OS release, locale,
 * model and build ID. It also creates connection managers whose scheme registry maps http on port
 * 80 to a plain socket factory and https on port 443 to FixedSSLSocketFactory. A user agent can be
 * built once and then kept in a static field for later calls.
 */
package jp.quatenex.common.android.notice.commons;

import android.content.Context;

import java.util.Locale;

import jp.quatenex.common.android.notice.LineNoticeConsts;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * HttpClient를 편리하게 제어하기 위한 도움용 클래스 
 */
@SuppressWarnings({"deprecation", "unused"})
public final class HttpClientHelper {
    // Holds the first user agent built by getCachedUserAgent. Later calls return it even if they
    // pass a different product name.
    private static volatile String userAgent;

    private HttpClientHelper() {
    }

    // An empty productName returns an empty string and caches nothing. Otherwise the first result
    // is stored and returned from then on.
    public static String getCachedUserAgent(final Context context, final String productName) {
        if (StringUtils.isEmpty(productName)) {
            return "";
        }
        if (userAgent != null) {
            return userAgent;
        }
        
        userAgent = makeUserAgent(context, productName);
        return userAgent;
    }
    
    public static String makeUserAgent(final Context context, final String productName) {
        if (StringUtils.isEmpty(productName)) {
            return "";
        }
        final Locale locale = context.getResources().getConfiguration().locale;
        String productVersion;
        try {
            productVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LineNoticeConsts.LOG.warn(e);
            // Used when the package lookup throws, for example when the package name is not found.
            productVersion = "1.0";
        }

        return buildUserAgent(productName, productVersion, android.os.Build.VERSION.RELEASE, locale,
                android.os.Build.MODEL, android.os.Build.ID);
    }

    // A pooling manager that can be used from several threads at once. SimpleHttpClient shares one
    // such manager among all of its instances.
    public static ClientConnectionManager newMultiClientConnectionManager(final HttpParams params) {
        return new ThreadSafeClientConnManager(params, createSchemeRegistry());
    }

    // A manager that holds a single connection, meant for use from one thread.
    public static ClientConnectionManager newSingleClientConnectionManager(final HttpParams params) {
        return new SingleClientConnManager(params, createSchemeRegistry());
    }

    // Example: ("App", "2.1", "4.4", locale ko_KR, "Model", "ID1") gives "App/2.1 (Linux; U;
    // Android 4.4; ko-KR; Model Build/ID1)". A locale with no country gives "ko-".
    static String buildUserAgent(final String productName, final String productVersion,
            final String version, Locale locale, final String localModel, final String localBuildID) {
        StringBuilder buf = new StringBuilder(128);
        // Product/Version (Linux; U; Android OS-version;
        // Locale; Device-Name Build/id)
        buf.append(productName).append('/').append(productVersion)
                .append(" (Linux; U; Android ").append(version).append("; ").append(locale.getLanguage()).append('-')
                .append(locale.getCountry()).append("; ").append(localModel).append(" Build/").append(localBuildID)
                .append(')');
        return buf.toString();
    }

    // Each call builds a new registry and a new FixedSSLSocketFactory instance rather than using
    // getInstance.
    private static SchemeRegistry createSchemeRegistry() {
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", createSslSocketFactory(), 443));
        return schemeRegistry;
    }

    private static SocketFactory createSslSocketFactory() {
        return new FixedSSLSocketFactory();
    }
}
