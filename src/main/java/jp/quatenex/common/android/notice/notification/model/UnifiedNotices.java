package jp.quatenex.common.android.notice.notification.model;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;

/**
 * One answer of the notice server: the notices, the count of new board posts and the app info.
 * A part the server left out has its result flag false.
 */
public class UnifiedNotices {
    public boolean noticesResult;
    public List<NotificationData> notices = new ArrayList<NotificationData>();

    public boolean newCountResult;
    public NewCount newCount;

    public boolean appInfoResult;
    public AppInfoData appInfo;
    /** Set whenever appInfoResult is false. */
    public Exception appInfoError;

    public static class NewCount {
        private final int newCount;

        public NewCount(int newCount) {
            this.newCount = newCount;
        }

        /** Board posts still inside the board's "new" term. */
        public int getNewCount() {
            return newCount;
        }
    }
}
