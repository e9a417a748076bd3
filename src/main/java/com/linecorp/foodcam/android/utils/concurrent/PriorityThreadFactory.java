/*
 * Creates plain threads that all start with the priority given at construction.
 */
package com.linecorp.foodcam.android.utils.concurrent;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    private final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        // setPriority throws IllegalArgumentException for values outside Thread.MIN_PRIORITY to
        // Thread.MAX_PRIORITY.
        thread.setPriority(priority);

        return thread;
    }
}
