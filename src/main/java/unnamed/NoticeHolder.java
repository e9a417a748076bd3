package unnamed;

import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;

/**
 * Mutable pair of a notices callback and the start-notification flag.
 */
public class NoticeHolder
{
    public LineNoticeCallback<UnifiedNotices> callback;
    public boolean              startNotification;
}
