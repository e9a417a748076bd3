/*
 * Handles cancelling the notice dialog by calling the activity's dismiss step and then its
 * show-next step, the same pair DismissListener calls after a button press. The stored
 * notification is not read in onCancel.
 */
package unnamed;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.NoticeNotificationActivityImpl;
import jp.quatenex.common.android.notice.notification.model.NotificationData;

public class CancelListener implements DialogInterface.OnCancelListener {
    final NoticeNotificationActivityImpl activity;
    private NotificationData notification;

    public CancelListener(NoticeNotificationActivityImpl activity, NotificationData notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back on the dialog counts as a dismiss: read with the notice's repeat flag, then next.
        NoticeNotificationActivityImpl.onDismissAction(this.activity);
        NoticeNotificationActivityImpl.onShowNextAction(this.activity);
    }
}
