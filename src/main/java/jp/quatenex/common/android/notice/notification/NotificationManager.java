package jp.quatenex.common.android.notice.notification;

import android.app.Activity;

import jp.quatenex.common.android.notice.LineNotice;

/**
 * The notice screen's state: whether it is showing, and the activity that shows it.
 */
public final class NotificationManager {
    private static volatile boolean running;
    private static Activity notificationInstance;

    private NotificationManager() {
    }

    public static void setRunning(boolean running) {
        NotificationManager.running = running;
    }

    public static boolean isRunning() {
        return running;
    }

    public static void setNotificationInstance(Activity activity) {
        notificationInstance = activity;
    }

    public static Activity getNotificationInstance() {
        return notificationInstance;
    }

    /** Fetches the notices again and replaces the waiting list, without starting the screen. */
    public static void syncNoticeWithServer() {
        LineNotice.getNotices(false, null);
    }
}
