package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public final class BoardConfig {
    private BoardConfig() {
    }

    public static Class<? extends Activity> getBoardActivity() {
        return NoticeBoardActivity.class;
    }

    /** Unspecified: the board keeps the orientation its manifest entry gives. */
    public static int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
