/*
 * Tests the app-wide started-activity counting in BaseActivity against a local server that
 * receives Growthy requests. Before each test, reflection resets the static started count so the
 * test starts as if the app were in the background. One test stops the last of two activities and
 * waits for a play-time request; the other sets the stored foreground time to check when coming
 * back opens the camera screen.
 */
package com.linecorp.foodcam.android.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;
import com.linecorp.foodcam.android.setting.SettingOpenSourceLicenseActivity;

import java.lang.reflect.Field;

import localserver.GrowthyHandler;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer(0);
        // The app's server URL is pointed at the local server for the whole class and cleared
        // afterwards.
        System.setProperty("app.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("app.server.url");
        server.stop();
    }

    /** Other tests may leave activities started in this process: begin from the background. */
    @Before
    public void fromBackground() throws Exception {
        // The static count is private, so reflection sets it to zero; otherwise activities left by
        // other tests would keep the app in the foreground.
        Field count = BaseActivity.class.getDeclaredField("startedActivityCount");
        count.setAccessible(true);
        count.setInt(null, 0);
    }

    /** How many requests to path the Growthy server got, waiting up to 3 s for the first. */
    private static int received(String path) throws InterruptedException {
        int count = 0;
        // Each pass sleeps 10 ms and drains the main looper, for at most 300 passes (3 s), and
        // stops at the first pass that finds the path; requests that arrive later are not counted.
        for (int i = 0; i < 300 && count == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            for (GrowthyHandler.Received r : server.growthy.received) {
                count += r.path.equals(path) ? 1 : 0;
            }
        }
        return count;
    }

    /** The last activity to stop ends the Growthy session (its play time) and records the time. */
    @Test
    public void lastStopEndsSessionAndStoresForegroundTime() throws Exception {
        // Lower bound for the stored foreground time checked below.
        long before = System.currentTimeMillis();
        ActivityController<SettingOpenSourceLicenseActivity> first = Robolectric.buildActivity(SettingOpenSourceLicenseActivity.class).setup();
        ActivityController<SettingOpenSourceLicenseActivity> second = Robolectric.buildActivity(SettingOpenSourceLicenseActivity.class).setup();
        // Stopping the second activity leaves one still started; only stopping the first, the last
        // one, ends the session and sends one play-time request.
        second.pause().stop();
        first.pause().stop();
        assertEquals(1, received("/v2/common/time/play"));
        assertTrue(AppInfoPreference.instance().getAppLastForegroundTime() >= before);
    }

    /** A screen other than the camera, brought back after more than ten minutes, opens the camera. */
    @Test
    public void returnAfterTenMinutesOpensCamera() {
        // 11 minutes ago is past the ten-minute limit, so the new screen starts the camera
        // activity.
        AppInfoPreference.instance().setAppLastForegroundTime(System.currentTimeMillis() - 11 * 60 * 1000L);
        SettingOpenSourceLicenseActivity late = Robolectric.buildActivity(SettingOpenSourceLicenseActivity.class).setup().get();
        Intent next = shadowOf(late).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());

        // The count is reset so the next activity again counts as coming back from the background.
        fromBackgroundQuietly();
        // One minute is under the limit, so no activity is started.
        AppInfoPreference.instance().setAppLastForegroundTime(System.currentTimeMillis() - 60 * 1000L);
        SettingOpenSourceLicenseActivity soon = Robolectric.buildActivity(SettingOpenSourceLicenseActivity.class).setup().get();
        assertNull(shadowOf(soon).getNextStartedActivity());
    }

    private void fromBackgroundQuietly() {
        try {
            fromBackground();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
