/*
 * Static entry point of the notice library. init stores the application context and records
 * whether the library's database exists yet. getNotices fetches on a new thread and passes the
 * outcome to onFetched on the main thread. onFetched drops notices that are out of date or already
 * read, hands banner notices to the listener, and stores the rest as NotificationDataManager's
 * waiting list. startNotification opens the configured notification activity for that list, and
 * startNoticePolling repeats NotificationManager.syncNoticeWithServer on one daemon thread.
 */
package jp.quatenex.common.android.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import jp.quatenex.common.android.notice.api.ApiHelper;
import jp.quatenex.common.android.notice.board.NoticeBoardActivityImpl;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.notification.ImageDownloadTask;
import jp.quatenex.common.android.notice.notification.NotificationManager;
import jp.quatenex.common.android.notice.notification.control.NotificationDataManager;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil.ValidDateOption;

import unnamed.DelegatingNoticeListener;

/**
 * The notice library's entry: fetches the notices in the background, shows the valid ones in the
 * notice screen, and opens the board.
 */
public final class LineNotice {
    private static final LogObject log = new LogObject("LAN-LineNotice");
    /**
     * Null until the first startNoticePolling call; nothing here sets it back, so polling can be
     * started only once.
     */
    private static ScheduledExecutorService poller;

    private LineNotice() {
    }

    public static void init(Context context) {
        // Only the application context is stored in the static configuration, so no activity is
        // held by it.
        Context app = context.getApplicationContext();
        LineNoticeConfig.setContext(app);
        // The file's presence is checked here, before any library code opens the database, so on
        // the first start after install newly is true.
        LineNoticeConfig.newly = !app.getDatabasePath(NotificationPrefDBHelper.DB_NAME).exists();
    }

    public static void setNoticeListener(LineNoticeListener listener) {
        // The host's listener is wrapped to become the AbstractLineNoticeListener that
        // LineNoticeConfig holds.
        LineNoticeConfig.setListener(new DelegatingNoticeListener(listener));
    }

    /**
     * Shows the valid notices: fetched anew when fromServer, else the ones the last fetch left.
     */
    public static void showNotices(boolean fromServer, LineNoticeCallback<UnifiedNotices> callback) {
        // Only the fetch path uses the callback; with fromServer false, the callback is never
        // called.
        if (fromServer) {
            getNotices(true, callback);
        } else {
            startNotification();
        }
    }

    /**
     * Fetches off the main thread; the callback (may be null) runs on the main thread. The valid
     * notices replace the waiting list, and startNotification shows them.
     */
    public static void getNotices(final boolean startNotification, final LineNoticeCallback<UnifiedNotices> callback) {
        // Each call starts a new thread, so overlapping calls fetch in parallel, and the one
        // finishing last on the main thread sets the waiting list.
        new Thread("LAN-fetch") {
            @Override
            public void run() {
                UnifiedNotices notices = null;
                Exception error = null;
                try {
                    notices = ApiHelper.requestUnifiedNotices();
                } catch (Exception e) {
                    log.error("notice request failed", e);
                    error = e;
                }
                // Final copies are needed because the anonymous Runnable below captures them.
                final UnifiedNotices result = notices;
                final Exception failure = error;
                // Posting to the main looper makes onFetched, the listener and the callback all
                // run on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        onFetched(result, failure, startNotification, callback);
                    }
                });
            }
        }.start();
    }

    static void onFetched(UnifiedNotices notices, Exception error, boolean startNotification,
            LineNoticeCallback<UnifiedNotices> callback) {
        // A failed request, or a response without a "notices" array, leaves the waiting list as it
        // was; the callback still runs below.
        if (notices != null && notices.noticesResult) {
            List<NotificationData> waiting = new ArrayList<NotificationData>();
            for (NotificationData notice : notices.notices) {
                // Skips a notice that falls outside its open-to-close window or has already been
                // read.
                if (!NotificationUtil.isValidDate(notice.getOpen(), notice.getClose(), ValidDateOption.BETWEEN_OPEN_CLOSE)
                        || NotificationUtil.isRead(notice)) {
                    continue;
                }
                // Banner notices are handed over at once and never join the waiting list.
                if (notice.getType() == NotificationType.banner2) {
                    showBanner(notice);
                } else {
                    waiting.add(notice);
                }
            }
            // Replaces the whole list, even with an empty one, so notices waiting from an earlier
            // fetch are dropped.
            NotificationDataManager.setLastNoticeList(waiting);
            if (startNotification) {
                startNotification();
            }
        }
        if (callback != null) {
            // requestUnifiedNotices either returns a parsed object or throws, so success here
            // means no exception occurred; error is then null.
            callback.onResult(notices != null, new NoticeCallbackResult<UnifiedNotices>(notices, error));
        }
    }

    private static void startNotification() {
        // Three cases open nothing: no notice is waiting, the notice screen is already running, or
        // no activity class is configured.
        if (NotificationDataManager.getLastNoticeList().isEmpty() || NotificationManager.isRunning()
                || LineNoticeConfig.getNotificationActivity() == null) {
            return;
        }
        Context context = LineNoticeConfig.getContext();
        Intent intent = new Intent(context, LineNoticeConfig.getNotificationActivity());
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // activity, such as the stored application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Stores the banner's image once, then hands the banner to the host app. */
    private static void showBanner(NotificationData notice) {
        NotificationPrefDBHelper db = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
        // The image is downloaded only for a non-empty URL that has no stored image under this id
        // and URL; the listener is told at once, without waiting for the download.
        if (notice.getImageUrl().length() > 0 && db.getBannerImg(notice.getId(), notice.getImageUrl()) == null) {
            new ImageDownloadTask(notice.getImageUrl(), notice.getId()).execute();
        }
        LineNoticeConfig.getListener().onShowBanner(notice);
    }

    public static void showBoardContent(String category, String documentId) {
        // Uses the context stored by init, so init must have run before this call.
        NoticeBoardActivityImpl.startActivityWithContent(LineNoticeConfig.getContext(), category, documentId);
    }

    public static void showBoard(String category) {
        NoticeBoardActivityImpl.startActivityWithBoard(LineNoticeConfig.getContext(), category, 0);
    }

    /** Refreshes the waiting notices from the server every given number of minutes. */
    public static synchronized void startNoticePolling(long minutes) {
        // Together with synchronized, this makes every later call a no-op, even one with a
        // different interval.
        if (poller != null) {
            return;
        }
        poller = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "LAN-poll");
                // A daemon thread does not keep the process from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
        // The first sync runs one interval after the start, not at once. minutes must be above 0,
        // or scheduleAtFixedRate throws IllegalArgumentException, and an exception from one sync
        // stops all later runs.
        poller.scheduleAtFixedRate(new Runnable() {
            public void run() {
                NotificationManager.syncNoticeWithServer();
            }
        }, minutes, minutes, TimeUnit.MINUTES);
    }
}
