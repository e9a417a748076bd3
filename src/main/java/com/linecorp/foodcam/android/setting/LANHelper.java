/*
 * A static gateway to the notice library that queues requests made before initialize runs. Callers
 * may ask to show notices, fetch notices with a callback, or open the notice board at any time.
 * Until initialized is true, these requests are kept in flags and holders, and initialize replays
 * them after configuring the library. Every board call writes the library's global BoardInfo
 * first, because the terms, privacy and notice boards share that one setting.
 */
package com.linecorp.foodcam.android.setting;

import android.content.Context;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.config.AppConfig;

import jp.quatenex.common.android.notice.LineNotice;
import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.LineNoticeListener;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.model.LineNoticeDomain;
import jp.quatenex.common.android.notice.model.LineNoticePhase;
import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;

import unnamed.EmptyNoticeListener;
import unnamed.NoticeHolder;
import unnamed.TextHolder;

public class LANHelper {
    private static LineNoticePhase serverPhase;
    private static boolean noticesShown = false;
    private static boolean noticesReserved;
    private static boolean noticesRequested;
    static NoticeHolder pendingNotices;
    private static boolean boardRequested;
    private static TextHolder pendingBoard;
    private static boolean initialized = false;

    private static LineNoticeListener noticeListener = new EmptyNoticeListener();

    /**
     * Must be called before initialize, which copies this phase into the library configuration.
     */
    public static void setServerPhase(LineNoticePhase serverPhase) {
        LANHelper.serverPhase = serverPhase;
    }

    public static LineNoticePhase getServer() {
        return serverPhase;
    }

    /**
     * Before initialization this only reserves the request; afterwards notices are shown at most
     * once per process, because noticesShown is static and never cleared.
     */
    public static void showNoticesOnlyOnce() {
        if (!initialized) {
            noticesReserved = true;
        } else {
            if (!noticesShown) {
                noticesShown = true;
                LineNotice.showNotices(true, null);
            }
        }
    }

    public static void showNoticesIfReserved() {
        if (noticesReserved) {
            showNoticesOnlyOnce();
        }
    }

    /**
     * Before initialization only the latest request is held: each call replaces pendingNotices, so
     * earlier callbacks are dropped.
     */
    public static void getNotice(boolean startNotification, LineNoticeCallback<UnifiedNotices> callback) {
        if (!initialized) {
            noticesRequested = true;
            pendingNotices = new NoticeHolder();
            pendingNotices.startNotification = startNotification;
            pendingNotices.callback = callback;
        } else {
            LineNotice.getNotices(startNotification, callback);
        }
    }

    private static void flushPendingNotices() {
        if (noticesRequested) {
            LineNotice.getNotices(pendingNotices.startNotification, pendingNotices.callback);
        }
    }

    public static void showTermsBoard() {
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "terms";
        boardInfo.headerTitle = FoodApplication.getContext().getString(R.string.setting_term_of_use);
        LineNoticeConfig.setBoardInfo(boardInfo);
        LineNotice.showBoardContent("terms", "Foodie_Terms");
    }

    public static void showPrivacyBoard() {
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "terms";
        boardInfo.headerTitle = FoodApplication.getContext().getString(R.string.setting_privacy_policy);
        LineNoticeConfig.setBoardInfo(boardInfo);
        LineNotice.showBoardContent("terms", "line_rules");
    }

    /**
     * A queued board keeps only its header title text; its BoardInfo comes from initialize, which
     * sets the same category, newMarkTerm and header title before the replay.
     */
    public static void showBoard(String headerTitle) {
        if (!initialized) {
            boardRequested = true;
            pendingBoard = new TextHolder();
            pendingBoard.text = headerTitle;
        } else {
            // Rebuilt on each call because showTermsBoard and showPrivacyBoard replace the shared
            // BoardInfo with the terms category.
            BoardInfo boardInfo = new BoardInfo();
            boardInfo.category = "notice";
            boardInfo.newMarkTerm = 30;
            boardInfo.headerTitle = FoodApplication.getContext().getString(R.string.action_notice_label);
            LineNoticeConfig.setBoardInfo(boardInfo);
            LineNotice.showBoard(headerTitle);
        }
    }

    /**
     * Passes the stored title straight to the library, relying on the notice BoardInfo that
     * initialize has just set.
     */
    private static void flushPendingBoard() {
        if (boardRequested) {
            LineNotice.showBoard(pendingBoard.text);
        }
    }

    public static void initialize(Context context) {
        if (AppConfig.isDebug())
            LineNoticeConfig.setDebug(true);
        LineNotice.init(context);
        LineNotice.setNoticeListener(noticeListener);

        LineNoticeConfig.setAppId("YOUR_APP_ID");
        // Reads serverPhase, so the phase must already be set through setServerPhase.
        LineNoticeConfig.setPhase(getServer());
        LineNoticeConfig.setDomain(LineNoticeDomain.LINE3RD);
        LineNoticeConfig.setMarketCode("googleplay");
        LineNoticeConfig.setNotificationActivity(NoticeNotificationActivity.class);
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "notice";
        boardInfo.newMarkTerm = 30;
        boardInfo.headerTitle = context.getString(R.string.action_notice_label);
        LineNoticeConfig.setBoardInfo(boardInfo);

        // Set before the replays below, because showNoticesOnlyOnce takes its show branch only
        // when initialized is true; otherwise it would just reserve the request again.
        initialized = true;

        LineNotice.startNoticePolling(10L);

        // replay requests that arrived before initialization
        LANHelper.showNoticesIfReserved();
        LANHelper.flushPendingNotices();
        LANHelper.flushPendingBoard();
    }

}
