/*
 * Checks that each preference singleton's setter reaches its own SharedPreferences file, and that
 * MigrationManager upgrades settings stored by an older version. Saving runs on HandyExecutor, so
 * both tests call drainSavers() before they read the files back.
 */
package com.linecorp.foodcam.android.infra.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.migration.MigrationManager;
import com.linecorp.foodcam.android.utils.concurrent.HandyExecutor;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /** Waits until the savers queued so far have written their files. */
    public static void drainSavers() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // A no-op task queued behind the savers; the wait assumes the executor reaches it only
        // after the tasks queued before it.
        HandyExecutor.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // Fails if the executor does not reach the task within 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static SharedPreferences file(String name) {
        // Mode 0 is Context.MODE_PRIVATE; the name must match the file the preference class
        // writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Each setter's saver writes the value to its file, where a fresh read finds it. */
    @Test
    public void settersStoreThroughTheirSavers() throws Exception {
        AppInfoPreference.instance().setAppLastForegroundTime(1234L);
        SettingPreference.instance().setWaterMark(true);
        SettingDebugPreference.instance().setShowGrowthyStatus(true);
        TooltipPreference.instance().setTakeSwipeShow(false);
        DeviceInfoPreference.instance().setMaxTextureSize(4096);
        CameraPreference.instance().addFilterNewMark(FoodFilters.FilterType._FILTER_sparkling_01);
        // Without draining, the files may not hold the values yet.
        drainSavers();

        assertEquals(1234L, file("preference_appInfo").getLong(AppInfoPreference.PREF_KEY_APP_LAST_FOREGROUND_TIME, 0));
        assertTrue(file("preference_setting").getBoolean(SettingPreference.PREF_KEY_WATER_MARK, false));
        assertTrue(file("settingDebugMode").getBoolean(SettingDebugPreference.PREF_KEY_SHOW_GROWTHY_STATUS, false));
        // The default here is true, so reading false proves the stored value.
        assertEquals(false, file("preference_tooltip").getBoolean(TooltipPreference.PREF_KEY_CAMERA_TAKE_SWIPE, true));
        assertEquals(4096, file("deviceInfo_pref").getInt(DeviceInfoPreference.PREF_KEY_MAX_TEXTURE_SIZE, 0));
        // Filter ids are stored as strings in a string set.
        assertTrue(file("preference_camera").getStringSet(CameraPreference.PREF_KEY_FILTER_NEW_MARK_LIST, null)
                .contains(String.valueOf(FoodFilters.FilterType._FILTER_sparkling_01.id)));
    }

    /** An update from before 1.2.0 turns the watermark off, marks the new filters and records the version. */
    @Test
    public void migrationUpgradesOlderSettings() throws Exception {
        // Version code 101 is the previous version the migration compares against.
        AppInfoPreference.instance().setAppVersionCode(101);
        SettingPreference.instance().setWaterMark(true);
        new MigrationManager().process();
        drainSavers();

        // The default is true, so false shows the migration switched the watermark off.
        assertEquals(false, file("preference_setting").getBoolean(SettingPreference.PREF_KEY_WATER_MARK, true));
        assertTrue(CameraPreference.instance().getFilterButtonNewMark());
        assertTrue(FoodFilters.FilterType._FILTER_sparkling_03.newMark);
        // After migrating, the stored version code equals the running app's.
        assertEquals(DeviceUtils.getAppVersionCode(),
                file("preference_appInfo").getInt(AppInfoPreference.PREF_KEY_APP_VERSION_CODE, 0));
    }
}
