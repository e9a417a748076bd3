/*
 * Gives the orientation the notice screen requests, always the platform's unspecified value.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.pm.ActivityInfo;

public final class NotificationConfig {
    private NotificationConfig() {
    }

    /** -1: the notice screen requests no orientation. */
    public static int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
