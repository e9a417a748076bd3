/*
 * Checks the debug settings screen. A checkbox writes through to SettingDebugPreference, a label
 * shows the LANHelper server, and a button turns the .png files in the external filter folder into
 * .dat files. The conversion runs through AsyncTask, whose executor the test replaces before
 * building the activity.
 */
package com.linecorp.foodcam.android.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SettingDebugActivityTest {

    @Test
    public void storesCheckboxesAndConvertsLuts() throws Exception {
        // AsyncTask work now runs inline on the calling thread, so the conversion finishes during
        // the click, and one idle delivers anything it posts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SettingDebugActivity debug = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
        CheckBox box = (CheckBox) debug.findViewById(R.id.setting_debug_watermark_date);
        boolean before = SettingDebugPreference.instance().isWaterMarkDate();
        box.performClick();
        // The preference is compared with the value read before the click, so the check holds
        // whichever way it starts.
        assertEquals(!before, SettingDebugPreference.instance().isWaterMarkDate());
        assertEquals(LANHelper.getServer().toString(),
                ((TextView) debug.findViewById(R.id.setting_debug_growthy_server)).getText().toString());

        File folder = new File(Environment.getExternalStorageDirectory(), "filter");
        folder.mkdirs();
        // For a .png holding the bytes 1, 2, 3, the test expects a.dat beside it to hold 3, 2, 1.
        Files.write(new File(folder, "a.png").toPath(), new byte[] {1, 2, 3});
        debug.findViewById(R.id.setting_debug_async_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[] {3, 2, 1}, Files.readAllBytes(new File(folder, "a.dat").toPath()));
    }
}
