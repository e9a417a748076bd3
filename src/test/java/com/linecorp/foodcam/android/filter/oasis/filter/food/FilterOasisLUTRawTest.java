package com.linecorp.foodcam.android.filter.oasis.filter.food;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.linecorp.foodcam.android.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterOasisLUTRawTest {

    @Test
    public void everyRawTableLoadsAsAColourCube() throws Exception {
        int tables = 0;
        for (Field field : R.raw.class.getFields()) {
            if (field.getName().startsWith("lut_")) {
                FilterOasisLUTRaw filter = new FilterOasisLUTRaw(RuntimeEnvironment.getApplication(), field.getInt(null));
                assertEquals(field.getName(), 4, filter.lookupFilter.cubeSize);
                assertEquals(field.getName(), 2, filter.lookupFilter.tilesPerRow);
                tables++;
            }
        }
        assertEquals(59, tables);
        assertEquals(64, FilterOasisLUTRaw.cubeSizeOf(512));
        assertEquals(16, FilterOasisLUTRaw.cubeSizeOf(64));
    }
}
