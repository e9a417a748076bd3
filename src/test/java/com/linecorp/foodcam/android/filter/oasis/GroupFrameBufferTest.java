/*
 * Exercises GroupFrameBuffer as a ring of two frame buffers that can be used only once an output
 * size is set. Each bind and unbind pass returns a different buffer, a repeated size keeps the
 * buffers, and a zero size makes the ring unusable again.
 */
package com.linecorp.foodcam.android.filter.oasis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupFrameBufferTest {

    @Test
    public void twoPassesInARingOfTwoEndOnIndexZero() {
        GroupFrameBuffer ring = new GroupFrameBuffer(2);
        assertFalse(ring.isReady());
        ring.onOutputSizeChanged(64, 48);
        assertTrue(ring.isReady());

        ring.bind();
        int first = ring.unbind();
        ring.bind();
        int second = ring.unbind();
        assertNotEquals(first, second);
        // After two passes in a ring of two, the last buffer written is the one reported for
        // filter index 0.
        assertEquals(ring.getFilterFrameBufferByFilterIndex(0), second);

        // Setting the same size again keeps the existing buffers, while 0 by 0 leaves the ring not
        // ready.
        ring.onOutputSizeChanged(64, 48);
        assertEquals(second, ring.getFilterFrameBufferByFilterIndex(0));
        ring.onOutputSizeChanged(0, 0);
        assertFalse(ring.isReady());
    }
}
