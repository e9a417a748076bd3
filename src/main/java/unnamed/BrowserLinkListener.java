/*
 * Dialog button handler that closes the dialog, opens the notification's link URL in a browser
 * through the notification module's instance, and then asks the notification activity to move to
 * the back.
 */
package unnamed;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.notification.NoticeNotificationActivityImpl;
import jp.quatenex.common.android.notice.notification.NotificationManager;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.util.LanLinkUtil;

public class BrowserLinkListener implements DialogInterface.OnClickListener {
    final NoticeNotificationActivityImpl activity;
    private NotificationData notification;

    public BrowserLinkListener(NoticeNotificationActivityImpl activity, NotificationData notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LanLinkUtil.sendToBrowser(NotificationManager.getNotificationInstance(), this.notification.getLinkUrl());
        // The move to the back runs after the browser call on every click, whatever button index
        // is passed.
        NoticeNotificationActivityImpl.onMoveToBackAction(this.activity);
    }
}
