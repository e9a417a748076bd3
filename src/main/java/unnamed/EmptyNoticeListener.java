/*
 * A notice listener whose app-link and banner callbacks both ignore their input and do nothing.
 */
package unnamed;

import jp.quatenex.common.android.notice.LineNoticeListener;
import jp.quatenex.common.android.notice.notification.model.NotificationData;

public final class EmptyNoticeListener implements LineNoticeListener
{
    @Override
    public void onReceiveAppLink( String s )
    {}

    @Override
    public void onShowBanner( NotificationData data)
    {}
}
