/*
 * Adapter that forwards app-link and banner callbacks to a wrapped listener. The finish and
 * move-to-back callbacks do nothing, and a null delegate makes every callback do nothing.
 */
package unnamed;

import jp.quatenex.common.android.notice.AbstractLineNoticeListener;
import jp.quatenex.common.android.notice.LineNoticeListener;
import jp.quatenex.common.android.notice.notification.model.NotificationData;

/**
 * 
 * listener that delegates app link and banner callbacks to the given listener
 * 
 */
public class DelegatingNoticeListener extends AbstractLineNoticeListener {
    /**
     * Set in the constructor and allowed to be null. Each forwarding method checks it on every
     * call.
     */
    LineNoticeListener delegate = null;
    
    public DelegatingNoticeListener(LineNoticeListener listener) {
        this.delegate = listener;
    }

    @Override
    public void onReceiveAppLink(String appLinkUrl) {
        if (delegate != null) {
            delegate.onReceiveAppLink(appLinkUrl);
        }
    }

    @Override
    public void onFinishShowNotifications() {
        // nothing to do
    }

    @Override
    public void onShowBanner(NotificationData notification) {
        if (delegate != null) {
            delegate.onShowBanner(notification);
        }
    }
    
    @Override
    public void onMoveTaskToBack() {
        // nothing to do
    }
}
