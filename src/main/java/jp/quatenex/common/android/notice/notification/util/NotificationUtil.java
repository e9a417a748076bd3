package jp.quatenex.common.android.notice.notification.util;

import java.util.HashSet;
import java.util.Set;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.NotificationData;

/**
 * When a notice may be shown. A notice read without repeat is never shown again; a repeating one
 * is shown again in a later process, not in the one that read it.
 */
public final class NotificationUtil {
    public enum ValidDateOption {
        BETWEEN_OPEN_CLOSE
    }

    private static final Set<Long> readInThisProcess = new HashSet<Long>();

    private NotificationUtil() {
    }

    /** Open and close are epoch milliseconds; a close of 0 has no end. */
    public static boolean isValidDate(long open, long close, ValidDateOption option) {
        long now = System.currentTimeMillis();
        return now >= open && (close == 0 || now <= close);
    }

    public static void notifytReadNotification(long id, boolean repeat) {
        synchronized (readInThisProcess) {
            readInThisProcess.add(id);
        }
        new NotificationPrefDBHelper(LineNoticeConfig.getContext()).insertReadNotice(id, repeat);
    }

    public static boolean isRead(NotificationData notice) {
        synchronized (readInThisProcess) {
            if (readInThisProcess.contains(notice.getId())) {
                return true;
            }
        }
        Boolean repeat = new NotificationPrefDBHelper(LineNoticeConfig.getContext()).getReadRepeat(notice.getId());
        return repeat != null && !repeat.booleanValue();
    }

    public static boolean isWhiteListMaintenance(NotificationData notice) {
        return notice.isWhiteList();
    }
}
