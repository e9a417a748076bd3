/*
 * Checks, under Robolectric, that the manifest starts FoodApplication, that the static context and
 * build flags are in place, that the device level reaches shared preferences, and that the
 * crash-report client finishes initializing.
 */
package com.linecorp.foodcam.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Looper;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.config.BuildVariants;
import com.linecorp.foodcam.android.infra.preference.PreferencesTest;
import com.linecorp.foodcam.android.utils.device.DeviceInfo;
import com.nhncorp.nelo2.android.NeloLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoodApplicationTest {

    /**
     * The manifest's application starts, sets up the crash-report client, and its last step
     * stores the device level.
     */
    @Test
    public void startsFromManifestAndRunsOnCreateToItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FoodApplication);
        assertSame(app, FoodApplication.getContext());
        assertEquals(BuildVariants.BuildType.BETA, BuildVariants.getBuildType());
        assertTrue(AppConfig.isDebug());

        // Preference writes are handed to background savers; they are drained first so the read
        // below sees the stored level rather than the default 0.
        PreferencesTest.drainSavers();
        int stored = app.getSharedPreferences("deviceInfo_pref", 0).getInt("deviceLevel", 0);
        assertEquals(DeviceInfo.buildDeviceLevel(), stored);

        // The client initializes asynchronously, so this polls up to 250 times 20 ms apart (about
        // 5 s), idling the main looper each round so posted work can run.
        for (int i = 0; i < 250 && !NeloLog.isInit(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(NeloLog.isInit());

        // There is no assertion here: the call only has to return without throwing once startup is
        // complete.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
    }
}
