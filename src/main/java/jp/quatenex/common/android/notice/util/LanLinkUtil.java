/*
 * Sorts URIs by scheme, splits a link's text after "://" into a host and the part after the first
 * '?', and carries out link actions. The actions are opening an ACTION_VIEW activity, loading a
 * page after setting the notice cookie, or passing the link to the listener held by
 * LineNoticeConfig. The isLanHost checks compare hosts without regard to case, and the two browser
 * methods share startView.
 */
package jp.quatenex.common.android.notice.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.model.LanSchmePair;

/**
 * Links inside notice pages and notices. "lan://browser?URL" opens URL in a browser,
 * "lan://lanuserinfo?URL" loads URL with the user's cookie, "lan://close" closes the page; other
 * "lan" links and unknown schemes go to the host app.
 */
public final class LanLinkUtil {
    private static final LogObject log = new LogObject("LAN-Link");

    private LanLinkUtil() {
    }

    /**
     * A URI with no scheme returns null from getScheme, and equalsIgnoreCase treats null as
     * unequal, so all four checks are false for it.
     */
    public static boolean isHttpsWebLink(Uri uri) {
        return "https".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isHttpWebLink(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isMarketLink(Uri uri) {
        return "market".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isLanLink(Uri uri) {
        return "lan".equalsIgnoreCase(uri.getScheme());
    }

    /** Null when the link has no host. */
    public static LanSchmePair getLanSchemePair(String url) {
        int start = url.indexOf("://");
        if (start < 0) {
            return null;
        }
        String rest = url.substring(start + 3);
        int q = rest.indexOf('?');
        String host = q < 0 ? rest : rest.substring(0, q);
        if (host.length() == 0) {
            return null;
        }
        return new LanSchmePair(host, q < 0 ? null : rest.substring(q + 1));
    }

    public static boolean isLanHostBrowser(String host) {
        return "browser".equalsIgnoreCase(host);
    }

    public static boolean isLanHostLanUserInfo(String host) {
        return "lanuserinfo".equalsIgnoreCase(host);
    }

    public static boolean isLanHostClose(String host) {
        return "close".equalsIgnoreCase(host);
    }

    /**
     * The new-task flag lets a non-activity context, such as an application context, start the
     * activity. Without the flag, startActivity from such a context throws, and startView only
     * logs that.
     */
    public static void sendToBrowser(Context context, String url) {
        startView(context, url, true);
    }

    public static void sendToBrowserInCurrentTask(Context context, String url) {
        startView(context, url, false);
    }

    public static void setCookieNLoadUrl(WebView webView, String url) {
        // The cookie is set before loadUrl so that the first request for the page already carries
        // it.
        NoticeCookieManager.setNoticeCookie(url);
        webView.loadUrl(url);
    }

    public static void sendLinkToApp(String url) {
        LineNoticeConfig.getListener().onReceiveAppLink(url);
    }

    /** Opens the store link when an app can take it; false when the link is empty or none can. */
    public static boolean checkAndExecutePlayStore(Context context, String url) {
        if (StringUtils.isEmpty(url) || context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The resolve check returns false instead of letting startActivity throw
        // ActivityNotFoundException. Unlike startView, nothing here catches other exceptions from
        // startActivity.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    private static void startView(Context context, String url, boolean newTask) {
        if (StringUtils.isEmpty(url) || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any failure to start, such as no app for the URL or a missing new-task flag on a
        // non-activity context, is logged and swallowed, so the caller gets no signal.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            log.error("no app opens " + url, e);
        }
    }
}
