package com.linecorp.foodcam.android.utils.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SnoIdProvider;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {

    /** Without an android id or device id, the serial number comes from a stored random id. */
    @Test
    public void serialNumberFromStoredRandomId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sno = SnoIdProvider.getSno(app);
        assertEquals(SnoIdProvider.buildSno("e", SNOUtil.readFirstLineFromFile(app, "rand_id.mhg")), sno);
        assertEquals(24, sno.length());
        assertEquals(sno, SnoIdProvider.getSno(app));
    }
}
