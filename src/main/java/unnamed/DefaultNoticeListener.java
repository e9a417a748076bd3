/*
 * Listener whose two callbacks only write a debug log line. The received URL and notification are
 * ignored.
 */
package unnamed;

import jp.quatenex.common.android.notice.LineNoticeConsts;
import jp.quatenex.common.android.notice.LineNoticeListener;
import jp.quatenex.common.android.notice.notification.model.NotificationData;

/**
 * 
 * default listener for LineNotice.
 * 
 */
public final class DefaultNoticeListener implements LineNoticeListener {

    @Override
    public void onReceiveAppLink(String appLinkUrl) {
        LineNoticeConsts.LOG.debug("onReceiveAppLink of module default listener");
    }

    @Override
    public void onShowBanner(NotificationData notification) {
        LineNoticeConsts.LOG.debug("onShowBanner of module default listener");
    }
}
