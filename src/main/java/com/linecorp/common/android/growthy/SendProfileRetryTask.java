/*
 * When its Timer fires, it calls sendProfileExecute with the same profile and update flag, so the
 * retry sends exactly what failed; no RetryTimer is carried.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONObject;

import java.util.TimerTask;

/** Resends a profile that failed. */
class SendProfileRetryTask extends TimerTask {
    private final GrowthyOnlineManager manager;
    private final JSONObject profile;
    private final boolean update;

    SendProfileRetryTask(GrowthyOnlineManager manager, JSONObject profile, boolean update) {
        this.manager = manager;
        this.profile = profile;
        this.update = update;
    }

    @Override
    public void run() {
        manager.sendProfileExecute(profile, update);
    }
}
