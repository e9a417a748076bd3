/*
 * Builds a white, clickable vertical panel with a grey localized message centred above a localized
 * reload button. The button does nothing until the caller passes a handler to
 * setReloadOnClickListener.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.quatenex.common.android.notice.res.NoticeLanguage;

/**
 * Covers a web view whose page failed to load: a message and a reload button.
 */
public class WebViewErrorView extends LinearLayout {
    private final Button reloadButton;

    public WebViewErrorView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Because the panel is clickable, it consumes touches that land on it, so they do not
        // reach the views behind it.
        setClickable(true);

        TextView message = new TextView(activity);
        message.setText(NoticeLanguage.getString("network_error"));
        message.setTextColor(Color.DKGRAY);
        addView(message);

        reloadButton = new Button(activity);
        reloadButton.setText(NoticeLanguage.getString("reload"));
        addView(reloadButton);
    }

    /**
     * A later call replaces the earlier listener. Passing null leaves the button doing nothing
     * when clicked.
     */
    public void setReloadOnClickListener(View.OnClickListener listener) {
        reloadButton.setOnClickListener(listener);
    }
}
