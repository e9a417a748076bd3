package jp.quatenex.common.android.notice.notification;

public final class NotificationConfig {
    private NotificationConfig() {
    }

    /** -1: the notice screen requests no orientation. */
    public static int getOrientation() {
        return -1;
    }
}
