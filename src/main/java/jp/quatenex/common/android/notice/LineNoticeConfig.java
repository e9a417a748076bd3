/*
 * Holds the notice library's settings in static fields that the rest of the library reads.
 * LineNotice.init sets the context and newly, LineNotice.setNoticeListener sets the listener, and
 * the host app sets the rest through the public setters. phase defaults to REAL, domain to
 * LINE3RD, and the listener to a DefaultNoticeListener wrapped in DelegatingNoticeListener. The
 * remaining fields stay null or false until they are set.
 */
package jp.quatenex.common.android.notice;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;
import java.util.Map;

import jp.quatenex.common.android.notice.board.BoardManager;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.model.LineNoticeDomain;
import jp.quatenex.common.android.notice.model.LineNoticePhase;

import unnamed.DefaultNoticeListener;
import unnamed.DelegatingNoticeListener;

/**
 * The library's settings, set once by the host app before the first request.
 */
public final class LineNoticeConfig {
    private static boolean debug;
    private static Context context;
    private static String appId;
    /**
     * With REAL, ApiHelper.getBaseUrl uses the "real" path, which is also its fallback for any
     * phase it does not list.
     */
    private static LineNoticePhase phase = LineNoticePhase.REAL;
    /**
     * Sent as the "domain" request parameter through String.valueOf.
     */
    private static LineNoticeDomain domain = LineNoticeDomain.LINE3RD;
    /**
     * Null until set, and sent to the server as it stands.
     */
    private static String marketCode;
    /**
     * While this is null, LineNotice.startNotification opens nothing.
     */
    private static Class<? extends Activity> notificationActivity;
    /**
     * A default is in place so that LineNotice.showBanner can call getListener before the host app
     * sets a listener.
     */
    private static AbstractLineNoticeListener listener = new DelegatingNoticeListener(new DefaultNoticeListener());
    /**
     * No setter here assigns it, so getExtras returns null unless other code sets it.
     */
    private static Map<String, String> extras;
    /** True on the first start after install, when the library's database did not exist yet. */
    static boolean newly;

    private LineNoticeConfig() {
    }

    public static void setDebug(boolean debug) {
        LineNoticeConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Package-private; LineNotice.init sets it with the application context.
     */
    static void setContext(Context context) {
        LineNoticeConfig.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAppId(String appId) {
        LineNoticeConfig.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setPhase(LineNoticePhase phase) {
        LineNoticeConfig.phase = phase;
    }

    public static LineNoticePhase getPhase() {
        return phase;
    }

    public static void setDomain(LineNoticeDomain domain) {
        LineNoticeConfig.domain = domain;
    }

    public static LineNoticeDomain getDomain() {
        return domain;
    }

    public static void setMarketCode(String marketCode) {
        LineNoticeConfig.marketCode = marketCode;
    }

    public static String getMarketCode() {
        return marketCode;
    }

    public static void setNotificationActivity(Class<? extends Activity> activity) {
        notificationActivity = activity;
    }

    public static Class<? extends Activity> getNotificationActivity() {
        return notificationActivity;
    }

    /** Kept per category; a later call for the same category replaces the earlier one. */
    public static void setBoardInfo(BoardInfo boardInfo) {
        // Only delegates to BoardManager; ApiHelper later reads the "notice" category's
        // newMarkTerm from there.
        BoardManager.putBoardInfo(boardInfo);
    }

    /**
     * Package-private; LineNotice.setNoticeListener passes the host's listener already wrapped.
     */
    static void setListener(AbstractLineNoticeListener listener) {
        LineNoticeConfig.listener = listener;
    }

    public static AbstractLineNoticeListener getListener() {
        return listener;
    }

    public static String getLanguage() {
        // Read on every call, so a change of the default locale shows up in the next request.
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isNewly() {
        return newly;
    }

    /** Null unless the host adds parameters for the board pages. */
    public static Map<String, String> getExtras() {
        return extras;
    }

    public static int getConnectionTimeout() {
        return 10000;
    }
}
