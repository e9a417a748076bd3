/*
 * Handles the maintenance dialog being cancelled by sending the activity to the background. Unlike
 * the link and update handlers, it neither dismisses the notice nor moves on to the next one.
 */
package unnamed;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.NoticeNotificationActivityImpl;
import jp.quatenex.common.android.notice.notification.model.NotificationData;

public class MaintenanceCancelListener implements DialogInterface.OnCancelListener {
    final NoticeNotificationActivityImpl activity;
    private NotificationData notification;

    public MaintenanceCancelListener(NoticeNotificationActivityImpl activity, NotificationData notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back cannot skip maintenance: it leaves the app like the terminate button.
        NoticeNotificationActivityImpl.onMoveToBackAction(this.activity);
    }
}
