/*
 * Lets a task report whether it has been cancelled.
 */
package com.linecorp.foodcam.android.utils.concurrent;

public interface CancelledAware {
    boolean cancelled();
}
