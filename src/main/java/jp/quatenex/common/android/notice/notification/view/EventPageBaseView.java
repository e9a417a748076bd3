package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The screen of a page notice. It tells its listener when the user closes it and when the page
 * has been read.
 */
public abstract class EventPageBaseView extends RelativeLayout {
    public interface EventPageListener {
        void onClickClose();

        void onReadEvent();
    }

    protected EventPageListener eventListener;

    public EventPageBaseView(Context context) {
        super(context);
    }

    public void setEventListener(EventPageListener listener) {
        eventListener = listener;
    }

    public abstract void showView(String url);
}
