package com.linecorp.android.common;

import com.linecorp.foodcam.android.infra.log.LogObject;

/**
 * Measures the time since it was built or last ticked, and logs it with a message.
 */
public class HandyProfiler {

    private final LogObject log;
    private final StopWatch stopWatch = new StopWatch();

    public HandyProfiler(LogObject log) {
        this.log = log;
    }

    public void tick() {
        stopWatch.start();
    }

    public void tick(String msg) {
        log.debug(msg);
        stopWatch.start();
    }

    public void tockWithInfo(String msg) {
        log.info(msg + " " + stopWatch.stop().getElapsedTimeMillis() + "ms");
    }

    public void tockWithDebug(String msg) {
        log.debug(msg + " " + stopWatch.stop().getElapsedTimeMillis() + "ms");
    }
}
