/*
 * When run, asks the client to save its last event time, but only when ActivityUtils reports that
 * the activity's package is not the package of the top activity.
 */
package com.nhncorp.nstatlog.ace;

import android.app.Activity;

import com.nhncorp.nstatlog.util.ActivityUtils;

public class TimeSaveTask implements Runnable {
    private Activity activity;
    private AceClient client;
    
    public TimeSaveTask(Activity activity, AceClient client) {
        this.activity = activity;
        this.client = client;
    }

    @Override public void run() {
        boolean isBackground = !ActivityUtils.isPackageOfTopActivity(activity);
        // 백그라운드 시 마지막 이벤트 시간 저장.
        if (isBackground) {
            client.saveLastEventTime();
        }
    }
}
