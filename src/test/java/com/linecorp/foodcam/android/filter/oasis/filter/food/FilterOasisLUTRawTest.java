/*
 * Checks that every raw lookup-table resource loads into a filter with the expected cube layout,
 * and that every filter type's string, drawable and filter factory resolve under Robolectric. The
 * first test walks the generated R.raw class by reflection, and the second walks every FilterType
 * value.
 */
package com.linecorp.foodcam.android.filter.oasis.filter.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.model.FoodFilters.FilterType;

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
        // Fields of R.raw are static ints holding resource ids, so getInt(null) reads each id
        // without an instance.
        for (Field field : R.raw.class.getFields()) {
            if (field.getName().startsWith("lut_")) {
                FilterOasisLUTRaw filter = new FilterOasisLUTRaw(RuntimeEnvironment.getApplication(), field.getInt(null));
                // The field name is the assertion message, so a failure names the table that
                // broke; every table must report cubeSize 4 and tilesPerRow 2.
                assertEquals(field.getName(), 4, filter.lookupFilter.cubeSize);
                assertEquals(field.getName(), 2, filter.lookupFilter.tilesPerRow);
                tables++;
            }
        }
        // The count ties the test to exactly 59 lut_ resources, so adding or removing a table
        // means updating this number.
        assertEquals(59, tables);
        // Two sample mappings pin cubeSizeOf: 512 gives 64 and 64 gives 16.
        assertEquals(64, FilterOasisLUTRaw.cubeSizeOf(512));
        assertEquals(16, FilterOasisLUTRaw.cubeSizeOf(64));
    }

    @Test
    public void eachFilterTypeBuildsItsFilterFromItsResources() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(FoodFilters.createFilterForType(app, FilterType._FILTER_no_filter, true) instanceof FilterOasisBlankFilter);
        for (FilterType type : FilterType.values()) {
            // These lookups throw Resources.NotFoundException for a bad id, so a type with a
            // missing string or drawable fails the test without an assert.
            app.getString(type.iconNameId);
            app.getString(type.displayNameId);
            app.getResources().getDrawable(type.resourceBtnId);
            if (type != FilterType._FILTER_no_filter) {
                assertTrue(type.name(), FoodFilters.createFilterForType(app, type, false) instanceof FilterOasisLUTRaw);
                assertTrue(type.name(), FoodFilters.createFilterForType(app, type, true) instanceof FilterOasisLUTRaw);
                // Building a filter leaves its type in the static FoodFilters.currentFilterType,
                // checked after each call.
                assertEquals(type, FoodFilters.currentFilterType);
            }
        }
    }
}
