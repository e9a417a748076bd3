/*
 * Handles the link button of a notice dialog. It dismisses the dialog, opens the notice's link in
 * the app, the store or the browser, then tells the activity to dismiss this notice and show the
 * next.
 */
package unnamed;

import android.content.DialogInterface;

import android.net.Uri;

import jp.quatenex.common.android.notice.notification.NoticeNotificationActivityImpl;
import jp.quatenex.common.android.notice.notification.NotificationManager;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.util.LanLinkUtil;

public class GoLinkListener implements DialogInterface.OnClickListener {
    final NoticeNotificationActivityImpl activity;
    private NotificationData notification;

    public GoLinkListener(NoticeNotificationActivityImpl activity, NotificationData notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A "lan" link goes to the app, a store link to the store (or the browser when no store
        // app takes it), any other link to the browser.
        String url = this.notification.getLinkUrl();
        Uri uri = Uri.parse(url);
        if (LanLinkUtil.isLanLink(uri)) {
            LanLinkUtil.sendLinkToApp(url);
        } else if (!LanLinkUtil.isMarketLink(uri)
                || !LanLinkUtil.checkAndExecutePlayStore(NotificationManager.getNotificationInstance(), url)) {
            LanLinkUtil.sendToBrowser(NotificationManager.getNotificationInstance(), url);
        }
        // Runs on every link path, after the link has been handed off.
        NoticeNotificationActivityImpl.onDismissAction(this.activity);
        NoticeNotificationActivityImpl.onShowNextAction(this.activity);
    }
}
