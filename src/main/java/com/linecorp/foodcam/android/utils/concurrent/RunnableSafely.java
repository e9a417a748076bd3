package com.linecorp.foodcam.android.utils.concurrent;

/**
 * Runnable that can be used without exception handling.
 *
 */
public abstract class RunnableSafely implements Runnable {
    public abstract void runSafely();

    @Override
    public void run() {
        try {
            runSafely();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
