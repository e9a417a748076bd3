package jp.quatenex.common.android.notice.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import jp.quatenex.common.android.notice.api.ApiHelper;

/**
 * Cookies of the notice pages. They are session cookies, set only for the pages a "lan" user-info
 * link opens, and cleared whenever the board leaves the screen.
 */
@SuppressWarnings("deprecation")
public final class NoticeCookieManager {
    private NoticeCookieManager() {
    }

    public static void createCookieSyncManager(Context context) {
        CookieSyncManager.createInstance(context);
    }

    public static void startCookieSync() {
        CookieSyncManager.getInstance().startSync();
    }

    public static void stopCookieSync() {
        CookieSyncManager.getInstance().stopSync();
    }

    /** Gives the page the user's hash, so the server can tell whose page it serves. */
    public static void setNoticeCookie(String url) {
        CookieManager.getInstance().setCookie(url, "userHash=" + ApiHelper.makeUserHash());
    }

    public static void clearNoticeCookie() {
        CookieManager.getInstance().removeSessionCookie();
    }
}
