// Stand-in for the crash-report SDK's entry point (NeloLog): initialized once, it keeps the
// custom messages attached to a report and, on an uncaught exception, writes the report (with
// those messages) to the log before the previous handler runs. It sends nothing.
package com.nhncorp.nelo2.android;

import android.app.Application;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class NeloLog {
    private static final String TAG = "[NELO2]";
    private static final Map<String, String> customMessages = new LinkedHashMap<String, String>();
    private static volatile boolean initialized;
    private static String projectName;
    private static String projectVersion;
    private static String userId;

    public static boolean isInit() {
        return initialized;
    }

    public static synchronized void init(Application application, String host, int port, String projectName,
                                         String projectVersion, String userId) {
        if (initialized) {
            return;
        }
        NeloLog.projectName = projectName;
        NeloLog.projectVersion = projectVersion;
        NeloLog.userId = userId;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, report(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
        initialized = true;
    }

    /** Works before init too: the messages wait for the first report. */
    public static void putCustomMessage(String key, String value) {
        synchronized (customMessages) {
            customMessages.put(key, value);
        }
    }

    public static String getCustomMessage(String key) {
        synchronized (customMessages) {
            return customMessages.get(key);
        }
    }

    static String report() {
        synchronized (customMessages) {
            return "crash in " + projectName + " " + projectVersion + " (user " + userId + ") " + customMessages;
        }
    }
}
