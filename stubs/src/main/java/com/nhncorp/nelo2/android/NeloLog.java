// Stand-in for the crash-report SDK's entry point (NeloLog): initialized once, it keeps the
// custom messages attached to a report and, on an uncaught exception, builds the report (the
// folded NeloReportBuilder, with those messages) and hands it to the log instance's transport,
// which writes it to the device log, before the previous handler runs. It sends nothing.
package com.nhncorp.nelo2.android;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import unnamed.NeloHandle;
import unnamed.NeloReportBuilder;

public class NeloLog {
    private static final HashMap<String, String> customMessages = new HashMap<String, String>();
    private static final Map<String, NeloTransport> transports = new HashMap<String, NeloTransport>();
    private static volatile boolean initialized;
    private static NeloHandle config;

    public static boolean isInit() {
        return initialized;
    }

    public static synchronized void init(Application application, String host, int port, String projectName,
                                         String projectVersion, String userId) {
        if (initialized) {
            return;
        }
        config = new NeloHandle();
        config.context = application;
        config.reportServer = host;
        config.reportPort = port;
        config.projectName = projectName;
        config.projectVersion = projectVersion;
        config.userId = userId;
        config.customMessage = customMessages;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                String report;
                synchronized (customMessages) {
                    report = new String(NeloReportBuilder.buildReport(config, throwable)) + customMessages;
                }
                getTransport(config.projectName).sendNeloEvent(new NeloEvent(config.projectName, report));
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

    /** The transport of a log instance, made on first use. */
    public static synchronized NeloTransport getTransport(String instanceName) {
        NeloTransport transport = transports.get(instanceName);
        if (transport == null) {
            transport = new NeloTransport(instanceName);
            transports.put(instanceName, transport);
        }
        return transport;
    }
}
