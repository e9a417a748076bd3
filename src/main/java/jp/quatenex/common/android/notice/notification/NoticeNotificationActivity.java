/*
 * Creates the impl in onCreate and forwards resume, pause, destroy and key presses to it.
 */
package jp.quatenex.common.android.notice.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Hosts NoticeNotificationActivityImpl, which shows the fetched notices one after another.
 */
public class NoticeNotificationActivity extends Activity {
    protected NoticeNotificationActivityImpl impl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        impl = new NoticeNotificationActivityImpl(this);
        impl.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        impl.onResume();
    }

    @Override
    protected void onPause() {
        // On pause and destroy the impl runs before super, while the activity is still whole;
        // resume runs super first.
        impl.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        impl.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The impl sees each key first; super handles the key only when the impl returns false.
        return impl.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
