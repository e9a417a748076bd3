/*
 * Base for runnables whose body, runSafely, cannot end the running thread: anything it throws,
 * Errors included, is logged as a warning and dropped.
 */
package com.linecorp.foodcam.android.utils.concurrent;

import com.linecorp.foodcam.android.infra.log.LogObject;

import unnamed.EmptySafeRunnable;

public abstract class SafeRunnable implements Runnable {

    public static SafeRunnable NULL = new EmptySafeRunnable();

    private static final LogObject log = new LogObject("LCVideo");
    public abstract void runSafely();

    @Override
    public void run() {
        try {
            runSafely();
        } catch (Throwable e) {
            log.warn(e);
        }
    }
}
