/*
 * Dialog button handler that closes a notification. It dismisses the dialog, reports the
 * notification's id as read with false, removes it from the last notice list and then has the
 * activity show the next notification.
 */
package unnamed;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.NoticeNotificationActivityImpl;
import jp.quatenex.common.android.notice.notification.control.NotificationDataManager;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil;

public class NotificationDismissListener implements DialogInterface.OnClickListener {
    final NoticeNotificationActivityImpl activity;
    private NotificationData notification;

    public NotificationDismissListener(NoticeNotificationActivityImpl activity, NotificationData notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NotificationUtil.notifytReadNotification(this.notification.getId(), false);
        // The removal happens before the next action, so the list is already updated when the
        // activity moves on.
        NotificationDataManager.getLastNoticeList().remove(this.notification);
        NoticeNotificationActivityImpl.onShowNextAction(this.activity);
    }
}
