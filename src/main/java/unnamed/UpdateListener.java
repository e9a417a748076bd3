package unnamed;

import android.content.DialogInterface;

import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.notification.NoticeNotificationActivityImpl;
import jp.quatenex.common.android.notice.notification.NotificationManager;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.util.LanLinkUtil;

public class UpdateListener implements DialogInterface.OnClickListener {
    final NoticeNotificationActivityImpl activity;
    private NotificationData notification;

    public UpdateListener(NoticeNotificationActivityImpl activity, NotificationData notification) {
        this.activity = activity;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // As for a forced update: the store first, else the browser with the web link (or the
        // store link when there is no web link). The app then goes on with the next notice.
        String url = this.notification.getLinkUrl();
        String playStoreLink = this.notification.getMarketAppLink();
        if (!LanLinkUtil.checkAndExecutePlayStore(NotificationManager.getNotificationInstance(), playStoreLink)) {
            if (!StringUtils.isEmpty(url)) {
                playStoreLink = url;
            }
            LanLinkUtil.sendToBrowser(NotificationManager.getNotificationInstance(), playStoreLink);
        }
        NoticeNotificationActivityImpl.onDismissAction(this.activity);
        NoticeNotificationActivityImpl.onShowNextAction(this.activity);
    }
}
