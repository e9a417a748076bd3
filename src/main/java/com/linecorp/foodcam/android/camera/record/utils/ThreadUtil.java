package com.linecorp.foodcam.android.camera.record.utils;

/**
 * Creates a named thread for a Runnable, optionally sets its priority, starts it and returns it
 * already running.
 */
public class ThreadUtil {
    public static Thread startThread(String threadName, Runnable runnable) {
        Thread thread = new Thread(runnable, threadName);
        thread.start();
        return thread;
    }

    public static Thread startThread(String threadName, int priority, Runnable runable) {
        Thread thread = new Thread(runable, threadName);
        thread.setPriority(priority);
        thread.start();
        return thread;
    }
}
