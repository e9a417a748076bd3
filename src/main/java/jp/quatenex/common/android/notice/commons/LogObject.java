/*
 * Wraps android.util.Log with one fixed tag per object; the debug flag is read on every call, so
 * switching it takes effect at once, while warnings and errors are always logged.
 */
package jp.quatenex.common.android.notice.commons;

import android.util.Log;

import jp.quatenex.common.android.notice.LineNoticeConfig;

/**
 * The library's log: debug and verbose lines appear only when LineNoticeConfig.isDebug().
 */
public class LogObject {
    private final String tag;

    public LogObject(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        if (LineNoticeConfig.isDebug()) {
            Log.d(tag, message);
        }
    }

    public void verbose(Object message) {
        if (LineNoticeConfig.isDebug()) {
            // String.valueOf lets any object be logged, null included, which prints as "null".
            Log.v(tag, String.valueOf(message));
        }
    }

    public void warn(Throwable throwable) {
        Log.w(tag, throwable);
    }

    public void error(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
