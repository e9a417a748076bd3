/*
 * Posts and removes callbacks on one static Handler bound to the main looper, so code on any
 * thread can schedule work on the UI thread.
 */
package com.linecorp.foodcam.android.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public class MainHandler {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
