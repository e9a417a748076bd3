package com.linecorp.foodcam.android.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.QuietRunnable;

/**
 * Quite handy executor for one thread.
 * This will be useful when you want to run some task in background continuously without termination.
 *
 */
public class HandyExecutor {

    /**
     * A single thread, never shut down here, so tasks run one at a time in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * run the runnable on another thread
     *
     * @param r runnable
     */
    public static void execute(Runnable r) {
        executor.execute(new QuietRunnable(r));
    }
}
