/*
 * Contract for work that can be cancelled and queried for cancellation.
 */
package com.linecorp.android.common;

public interface Cancelable {

    public void cancel();

    public boolean isCancelled();
}
