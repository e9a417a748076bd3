/*
 * Checks CenterSeekBar's snapping and clamping through the values its listener receives and its
 * effective progress.
 */
package com.linecorp.foodcam.android.infra.widget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CenterSeekBarTest {

    /** Values near the centre snap to 0 and the ends clamp; the listener hears the stored value. */
    @Test
    public void snapsToCentreAndClamps() {
        CenterSeekBar bar = new CenterSeekBar(RuntimeEnvironment.getApplication(), null);
        bar.setMax(100);
        final List<Integer> heard = new ArrayList<Integer>();
        bar.setOnSeekBarChangeListener(new CenterSeekBar.NullOnSeekBarChangeListenerImpl() {
            @Override
            public void onProgressChanged(CenterSeekBar seekBar, int tickedProgress, boolean fromUser) {
                heard.add(tickedProgress);
            }
        });
        // With max 100: 50 is heard as 50, 2 snaps to 0, and 500 is heard as 103 while
        // getEffectiveProgress returns 100.
        bar.setTickedProgress(50, true);
        bar.setTickedProgress(2, true);
        bar.setTickedProgress(500, true);
        assertEquals("[50, 0, 103]", heard.toString());
        assertEquals(100, bar.getEffectiveProgress());
    }
}
