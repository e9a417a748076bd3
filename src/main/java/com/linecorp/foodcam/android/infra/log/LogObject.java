/*
 * Writes messages to the Android log under the shared tag, each one prefixed with this object's
 * name in brackets. The single-argument methods also pass the message as the throwable when it is
 * one, so its stack trace is logged as well.
 */
package com.linecorp.foodcam.android.infra.log;

import android.util.Log;

/**
 * A named logger: every line goes to the shared tag, prefixed with this object's name.
 */
public class LogObject {

    private final String name;

    public LogObject(String name) {
        this.name = name;
    }

    private String text(Object msg) {
        // Concatenation turns a null message into "null" rather than throwing, e.g. name "Camera"
        // and msg 5 give "[Camera] 5".
        return "[" + name + "] " + msg;
    }

    public void verbose(Object msg) {
        // If msg is a Throwable, its text appears in the line and its stack trace follows it; any
        // other object is passed with a null throwable.
        Log.v(LogTag.TAG, text(msg), msg instanceof Throwable ? (Throwable) msg : null);
    }

    public void debug(Object msg) {
        Log.d(LogTag.TAG, text(msg), msg instanceof Throwable ? (Throwable) msg : null);
    }

    public void debug(String msg, Throwable e) {
        Log.d(LogTag.TAG, text(msg), e);
    }

    public void info(Object msg) {
        Log.i(LogTag.TAG, text(msg), msg instanceof Throwable ? (Throwable) msg : null);
    }

    public void warn(Object msg) {
        Log.w(LogTag.TAG, text(msg), msg instanceof Throwable ? (Throwable) msg : null);
    }

    public void warn(String msg, Throwable e) {
        Log.w(LogTag.TAG, text(msg), e);
    }

    public void error(Object msg) {
        Log.e(LogTag.TAG, text(msg), msg instanceof Throwable ? (Throwable) msg : null);
    }

    public void error(String msg, Throwable e) {
        Log.e(LogTag.TAG, text(msg), e);
    }
}
