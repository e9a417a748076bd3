/*
 * Connects an event page view's callbacks to the notification activity. Closing the page runs the
 * activity's back-key handling, and reading the event runs its dismiss action.
 */
package unnamed;

import jp.quatenex.common.android.notice.notification.NoticeNotificationActivityImpl;
import jp.quatenex.common.android.notice.notification.view.EventPageBaseView;

public class NotificationEventPageListener implements EventPageBaseView.EventPageListener {
    final NoticeNotificationActivityImpl activity;

    public NotificationEventPageListener(NoticeNotificationActivityImpl activity) {
        this.activity = activity;
    }

    @Override
    public void onClickClose() {
        NoticeNotificationActivityImpl.onKeyBack(activity);
    }

    @Override
    public void onReadEvent() {
        NoticeNotificationActivityImpl.onDismissAction(activity);
    }
}
