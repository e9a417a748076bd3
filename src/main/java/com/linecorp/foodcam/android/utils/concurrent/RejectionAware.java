package com.linecorp.foodcam.android.utils.concurrent;

/**
 * Task can be rejected if thread pool is full.
 *
 *
 */
public interface RejectionAware {
    /**
     * Called in place of running when the executor refuses the task.
     */
    void onRejected();
}
