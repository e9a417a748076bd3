// Stand-in for the attribution SDK (TuneDebugLog).
package com.tune.ma.utils;

import android.util.Log;

public class TuneDebugLog {
    private static final String TAG = "TUNE";

    public static void alwaysLog(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
