/*
 * Measures wall-clock intervals: construction or start() marks a time, stop() stores the
 * milliseconds since that mark, and getElapsedTimeMillis() returns 0 until the first stop() and
 * the last stored value after it.
 */
package com.linecorp.android.common;

public class StopWatch {

    private long startTimeMillis;
    private long elapsedMillis;

    public StopWatch() {
        start();
    }

    public StopWatch start() {
        startTimeMillis = System.currentTimeMillis();
        return this;
    }

    public StopWatch stop() {
        elapsedMillis = System.currentTimeMillis() - startTimeMillis;
        return this;
    }

    public long getElapsedTimeMillis() {
        return elapsedMillis;
    }

}
