package jp.quatenex.common.android.notice.notification.control;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationData;

/**
 * The notices waiting to be shown. The notice screen removes each one once it is done with it.
 */
public final class NotificationDataManager {
    private static List<NotificationData> lastNoticeList = new ArrayList<NotificationData>();

    private NotificationDataManager() {
    }

    public static synchronized List<NotificationData> getLastNoticeList() {
        return lastNoticeList;
    }

    public static synchronized void setLastNoticeList(List<NotificationData> list) {
        lastNoticeList = list;
    }
}
