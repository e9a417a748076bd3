package jp.quatenex.common.android.notice;

/**
 * The listener the library calls: the host's callbacks plus the notice screen's end and its
 * move to the background.
 */
public abstract class AbstractLineNoticeListener implements LineNoticeListener {
    public abstract void onFinishShowNotifications();

    public abstract void onMoveTaskToBack();
}
