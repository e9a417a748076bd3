package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.notification.model.NotificationData;

/**
 * What the host app hears from the notice library: links a notice page hands to the app, and
 * banner notices for the app to show itself.
 */
public interface LineNoticeListener {
    void onReceiveAppLink(String appLinkUrl);

    void onShowBanner(NotificationData notification);
}
