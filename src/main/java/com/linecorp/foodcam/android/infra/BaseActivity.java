/*
 * Keeps a process-wide count of started activities that extend this class, to tell when the app
 * moves between background and foreground. The first onStart from a count of zero starts
 * GrowthyClient; for screens other than the camera, it may also send the user back to
 * CameraActivity. An onStop that brings the count to zero stops the client. Every onStop records
 * the current time, and checkAndStartCameraActivity later compares against it.
 */
package com.linecorp.foodcam.android.infra;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.infra.log.GrowthyClient;
import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;

public class BaseActivity extends Activity {

    /**
     * Static, so all subclass instances share it. onStart checks it before incrementing, and
     * onStop checks it after decrementing.
     */
    private static int startedActivityCount = 0;
    public boolean runFromSendAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        if(isAppInBackground()) {
            GrowthyClient.start();
            if (!(this instanceof CameraActivity)) {
                checkAndStartCameraActivity();
            }
        }

        startedActivityCount++;

        super.onStart();
    }

    @Override
    protected void onStop() {
        // The guard keeps the count from going below zero.
        if(startedActivityCount > 0) {
            startedActivityCount--;
        }

        if(isAppInBackground()) {
            GrowthyClient.stop();
        }

        AppInfoPreference.instance().setAppLastForegroundTime(System.currentTimeMillis());

        super.onStop();
    }

    private boolean isAppInBackground() {
        return startedActivityCount == 0;
    }

    public void checkAndStartCameraActivity()
    {
        // The check is skipped entirely when runFromSendAction is set.
        if((!this.runFromSendAction)){

            long appLastForegroundTime = AppInfoPreference.instance().getAppLastForegroundTime();
            long currentTime = System.currentTimeMillis();
            int foregroundRestorationTimeInMinutes = 10;

            // Example: a stop at time T and a restart at T plus 11 minutes gives 660000 ms, which
            // is past the 600000 ms limit, so CameraActivity is started. A restart within 10
            // minutes does nothing.
            if(currentTime > appLastForegroundTime + foregroundRestorationTimeInMinutes * DateUtils.MINUTE_IN_MILLIS) {
                CameraActivity.startActivity(this);
            }
        }
    }
}
