/*
 * Handles the terminate button of the maintenance dialog. It dismisses the dialog, then sends the
 * activity to the background through the same move-to-back action the cancel listener uses.
 */
package unnamed;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.NoticeNotificationActivityImpl;
import jp.quatenex.common.android.notice.notification.model.NotificationData;

public class TerminateListener implements DialogInterface.OnClickListener {
    final NoticeNotificationActivityImpl activity;
    private NotificationData notification;

    public TerminateListener(NoticeNotificationActivityImpl activity, NotificationData notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leaves the app during maintenance; the notice stays unread and shows again.
        dialog.dismiss();
        NoticeNotificationActivityImpl.onMoveToBackAction(this.activity);
    }
}
