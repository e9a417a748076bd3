/*
 * A TimerTask holding one batch of present-sent events and its RetryTimer.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONObject;

import java.util.List;
import java.util.TimerTask;

/** Resends a batch that failed, under the batch's own timer. */
class SendPresentSentEventsRetryTask extends TimerTask {
    private final GrowthyOnlineManager manager;
    private final List<JSONObject> events;
    private final RetryTimer timer;

    SendPresentSentEventsRetryTask(GrowthyOnlineManager manager, List<JSONObject> events, RetryTimer timer) {
        this.manager = manager;
        this.events = events;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Passing the same timer back lets a further failure reschedule on it rather than starting
        // a new one.
        manager.sendPresentSentEvents(events, timer);
    }
}
