/*
 * Dialog button handler for an update prompt. It closes the dialog and tries to open the
 * notification's store link. If that does not succeed, it opens a browser at the link URL, or at
 * the store link when no URL is set. Finally it moves the activity to the back.
 */
package unnamed;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.notification.NoticeNotificationActivityImpl;
import jp.quatenex.common.android.notice.notification.NotificationManager;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.util.LanLinkUtil;

public class ForceUpdateLinkListener implements DialogInterface.OnClickListener {
    final NoticeNotificationActivityImpl activity;
    private NotificationData notification;

    public ForceUpdateLinkListener(NoticeNotificationActivityImpl activity, NotificationData notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        String url = this.notification.getLinkUrl();
        String playStoreLink = this.notification.getMarketAppLink();

        NoticeNotificationActivityImpl.getLog().debug(
                "ForceUpdateLinkButtonListener linkUrl:" + url + " market:" + playStoreLink);

        // The browser fallback is used only when checkAndExecutePlayStore returns false. For
        // example, a failed store launch with an empty linkUrl sends the store link itself to the
        // browser, while a non-empty linkUrl replaces it.
        if (!LanLinkUtil.checkAndExecutePlayStore(NotificationManager.getNotificationInstance(), playStoreLink)) {
            if (!StringUtils.isEmpty(url)) {
                playStoreLink = url;
            }
            LanLinkUtil.sendToBrowser(NotificationManager.getNotificationInstance(), playStoreLink);
        }

        // Reached on every path, after either the store launch or the browser launch.
        NoticeNotificationActivityImpl.onMoveToBackAction(this.activity);
    }
}
