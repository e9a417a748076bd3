/*
 * Each method forwards to android.util.Log only while the public static enabled flag is true;
 * clearing it silences all four without any change to callers.
 */
package com.linecorp.common.android.growthy.util;

/**
 * The Growthy client's logcat output, kept under one switch.
 */
public class Log {
    public static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled) {
            android.util.Log.e(tag, msg, tr);
        }
    }
}
