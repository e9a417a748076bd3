/*
 * Button handler for the notice dialog that closes the dialog and then calls the activity's
 * dismiss step and show-next step. The which argument is never read, so every button using this
 * listener behaves the same.
 */
package unnamed;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.NoticeNotificationActivityImpl;
import jp.quatenex.common.android.notice.notification.model.NotificationData;

public class DismissListener implements DialogInterface.OnClickListener {
    final NoticeNotificationActivityImpl activity;
    private NotificationData notification;

    public DismissListener(NoticeNotificationActivityImpl activity, NotificationData notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Marks the shown notice read with its own repeat flag, then shows the next one.
        dialog.dismiss();
        NoticeNotificationActivityImpl.onDismissAction(this.activity);
        NoticeNotificationActivityImpl.onShowNextAction(this.activity);
    }
}
