/*
 * Catalog of camera filters and the factory that builds their render objects. Each FilterType
 * constant holds a stable id, the filter class, a LUT raw resource plus an alternate random LUT,
 * an unsharpen strength, drawable and string resources, and two random-selection flags.
 * createFilterForType records the requested type in the static currentFilterType and either builds
 * FilterOasisBlankFilter directly or delegates to createFilter, which reflectively calls a
 * (Context, int) constructor with the chosen LUT id. Lookups by position or by id fall back to
 * _FILTER_no_filter when nothing matches.
 */
package com.linecorp.foodcam.android.camera.model;

import android.content.Context;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.oasis.filter.food.FilterOasisBlankFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

import java.lang.reflect.Constructor;

public class FoodFilters {

    /**
     * Shared with FilterType.createFilter, which logs reflection failures here.
     */
    static final LogObject LOG = LogTag.LOG_INFRA;
    /**
     * The four unsharpen levels hold 0, 0.3, 0.8 and 1.2; choose by value, since the digits in the
     * names differ from the values.
     */
    public static final float UNSHARPEN_000 = 0.f;
    public static final float UNSHARPEN_010 = 0.3f;
    public static final float UNSHARPEN_088 = 0.8f;
    public static final float UNSHARPEN_150 = 1.2f;

    /**
     * Starts as _FILTER_no_filter and is overwritten by every createFilterForType call, even when
     * the filter that call builds turns out null.
     */
    public static FilterType currentFilterType = FilterType._FILTER_no_filter;

    /**
     * The type is stored before the switch, so currentFilterType reflects the last request
     * whatever path follows.
     */
    public static FilterOasisGroup createFilterForType(Context context, FilterType ft, boolean randomLut) {
        FilterOasisGroup filter = null;
        currentFilterType = ft;

        switch (ft) {
            case _FILTER_no_filter:
                filter = new FilterOasisBlankFilter();
                break;
            default:
                // Every type except no-filter returns straight from createFilter, so the local
                // variable is only used for the blank case and randomLut has no effect there.
                return currentFilterType.createFilter(context, randomLut);
        }
        return filter;
    }

    public enum FilterType {
        /**
         * Both LUT ids are 0 because createFilterForType builds this type with the no-argument
         * constructor instead of passing a LUT; it is also the fallback returned by fromPosition
         * and fromId.
         */
        _FILTER_no_filter(0, FilterOasisBlankFilter.class
                , 0
                , FoodFilters.UNSHARPEN_000
                , R.drawable.fx_list_original
                , R.string.filter_name_no_filter
                , R.string.filter_label_no_filter
                , false
                , 0
                , false
        ),

        /**
         * For ordinals 0 to 3 the id equals the ordinal, so fromPosition and fromId agree on these
         * four constants only.
         */
        _FILTER_default_01(1, FilterOasisLUTRaw.class
                , R.raw.lut_default_01
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_default_01
                , R.string.filter_name_default_01
                , R.string.filter_label_default_01
                , false
                , R.raw.lut_random_default_01
                , true
        ),

        /**
         * CameraModel starts with this type selected until loadPreference reads the stored filter.
         */
        _FILTER_sushi_02(2, FilterOasisLUTRaw.class
                , R.raw.lut_sushi_02
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_sushi_02
                , R.string.filter_name_sushi_02
                , R.string.filter_label_sushi_02
                , true
                , R.raw.lut_random_sushi_02
                , true
        ),

        _FILTER_noodle_vongole_04(3, FilterOasisLUTRaw.class
                , R.raw.lut_noodle_vongole_04
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_noodle_vongole_04
                , R.string.filter_name_noodle_vongole_04
                , R.string.filter_label_noodle_vongole_04
                , true
                , R.raw.lut_random_noodle_vongole_04
                , true
        ),

        /**
         * Declared fifth but given id 25, so fromPosition(4) returns this constant while fromId(4)
         * returns _FILTER_fresh_salad_01. It is one of the constants with both randomGroup and
         * frontRandom false.
         */
        _FILTER_white_04(25, FilterOasisLUTRaw.class
                , R.raw.lut_white_04
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_white_04
                , R.string.filter_name_white_04
                , R.string.filter_label_white_04
                , false
                , R.raw.lut_random_white_04
                , false
        ),

        _FILTER_white_06(26, FilterOasisLUTRaw.class
                , R.raw.lut_white_06
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_white_06
                , R.string.filter_name_white_06
                , R.string.filter_label_white_06
                , true
                , R.raw.lut_random_white_06
                , true
        ),

        /**
         * The three sparkling constants sit at ordinals 6 to 8 with ids 28 to 30, the highest ids
         * in the list.
         */
        _FILTER_sparkling_01(28, FilterOasisLUTRaw.class
                , R.raw.lut_sparkling_01
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_sparkling_01
                , R.string.filter_name_sparkling_01
                , R.string.filter_label_sparkling_01
                , true
                , R.raw.lut_random_sparkling_01
                , true
        ),
        _FILTER_sparkling_02(29, FilterOasisLUTRaw.class
                , R.raw.lut_sparkling_02
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_sparkling_02
                , R.string.filter_name_sparkling_02
                , R.string.filter_label_sparkling_02
                , true
                , R.raw.lut_random_sparkling_02
                , true
        ),

        _FILTER_sparkling_03(30, FilterOasisLUTRaw.class
                , R.raw.lut_sparkling_03
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_sparkling_03
                , R.string.filter_name_sparkling_03
                , R.string.filter_label_sparkling_03
                , true
                , R.raw.lut_random_sparkling_03
                , true
        ),

        /**
         * Ordinals 9 to 11 carry ids 17 to 19, so here position and id differ by 8.
         */
        _FILTER_sweet_dessert(17, FilterOasisLUTRaw.class
                , R.raw.lut_sweet_dessert
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_sweet_dessert
                , R.string.filter_name_sweet_dessert
                , R.string.filter_label_sweet_dessert
                , false
                , R.raw.lut_random_sweet_dessert
                , true
        ),

        _FILTER_sweet_strawberry(18, FilterOasisLUTRaw.class
                , R.raw.lut_sweet_strawberry
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_sweet_strawberry
                , R.string.filter_name_sweet_strawberry
                , R.string.filter_label_sweet_strawberry
                , true
                , R.raw.lut_random_sweet_strawberry
                , true
        ),

        _FILTER_kinfolk_gelato(19, FilterOasisLUTRaw.class
                , R.raw.lut_kinfolk_gelato
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_kinfolk_gelato
                , R.string.filter_name_kinfolk_gelato
                , R.string.filter_label_kinfolk_gelato
                , true
                , R.raw.lut_random_kinfolk_gelato
                , true
        ),

        /**
         * Id 27 sits at ordinal 12, between the 17 to 19 run and id 4, so ids follow no order in
         * the declaration.
         */
        _FILTER_sweet_vanilla(27, FilterOasisLUTRaw.class
                , R.raw.lut_sweet_vanilla
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_sweet_vanilla
                , R.string.filter_name_sweet_vanilla
                , R.string.filter_label_sweet_vanilla
                , true
                , R.raw.lut_random_sweet_vanilla
                , true
        ),


        /**
         * From here through _FILTER_sushi_04, ids 4 to 16 run consecutively at ordinals 13 to 25,
         * so the ordinal equals the id plus 9 in this stretch.
         */
        _FILTER_fresh_salad_01(4, FilterOasisLUTRaw.class
                , R.raw.lut_fresh_salad_01
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_fresh_salad_01
                , R.string.filter_name_fresh_salad_01
                , R.string.filter_label_fresh_salad_01
                , false
                , R.raw.lut_random_fresh_salad_01
                , false
        ),

        _FILTER_test_05(5, FilterOasisLUTRaw.class
                , R.raw.lut_test_05
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_test_05
                , R.string.filter_name_test_05
                , R.string.filter_label_test_05
                , false
                , R.raw.lut_random_test_05
                , false
        ),

        /**
         * The random LUT argument is the same lut_sushi_03 resource as the regular LUT, so
         * createFilter with randomLut true yields the same colour table for this type.
         */
        _FILTER_sushi_03(6, FilterOasisLUTRaw.class
                , R.raw.lut_sushi_03
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_sushi_03
                , R.string.filter_name_sushi_03
                , R.string.filter_label_sushi_03
                , true
                , R.raw.lut_sushi_03
                , false
        ),

        _FILTER_white_table_04(7, FilterOasisLUTRaw.class
                , R.raw.lut_white_table_04
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_white_table_04
                , R.string.filter_name_white_table_04
                , R.string.filter_label_white_table_04
                , true
                , R.raw.lut_random_white_table_04
                , true
        ),

        /**
         * This constant and the next three, ordinals 17 to 20, use the lighter 0.3 unsharpen level
         * instead of the 0.8 most filters get.
         */
        _FILTER_noodle_pasta_cream_01(8, FilterOasisLUTRaw.class
                , R.raw.lut_noodle_pasta_cream_01
                , FoodFilters.UNSHARPEN_010
                , R.drawable.fx_list_noodle_pasta_cream_01
                , R.string.filter_name_noodle_pasta_cream_01
                , R.string.filter_label_noodle_pasta_cream_01
                , false
                , R.raw.lut_random_noodle_pasta_cream_01
                , false
        ),

        _FILTER_noodle_pasta_cream_03(9, FilterOasisLUTRaw.class
                , R.raw.lut_noodle_pasta_cream_03
                , FoodFilters.UNSHARPEN_010
                , R.drawable.fx_list_noodle_pasta_cream_03
                , R.string.filter_name_noodle_pasta_cream_03
                , R.string.filter_label_noodle_pasta_cream_03
                , false
                , R.raw.lut_random_noodle_pasta_cream_03
                , false
        ),

        _FILTER_noodle_vongole_02(10, FilterOasisLUTRaw.class
                , R.raw.lut_noodle_vongole_02
                , FoodFilters.UNSHARPEN_010
                , R.drawable.fx_list_noodle_vongole_02
                , R.string.filter_name_noodle_vongole_02
                , R.string.filter_label_noodle_vongole_02
                , false
                , R.raw.lut_random_noodle_vongole_02
                , true
        ),

        _FILTER_noodle_pasta_tomato_02(11, FilterOasisLUTRaw.class
                , R.raw.lut_noodle_pasta_tomato_02
                , FoodFilters.UNSHARPEN_010
                , R.drawable.fx_list_noodle_pasta_tomato_02
                , R.string.filter_name_noodle_pasta_tomato_02
                , R.string.filter_label_noodle_pasta_tomato_02
                , false
                , R.raw.lut_random_noodle_pasta_tomato_02
                , false
        ),


        /**
         * This and _FILTER_pinterrest_crunch use the strongest unsharpen level, 1.2.
         */
        _FILTER_bagette(12, FilterOasisLUTRaw.class
                , R.raw.lut_bagette
                , FoodFilters.UNSHARPEN_150
                , R.drawable.fx_list_bagette
                , R.string.filter_name_bagette
                , R.string.filter_label_bagette
                , false
                , R.raw.lut_random_bagette
                , false
        ),

        _FILTER_pinterrest_crunch(13, FilterOasisLUTRaw.class
                , R.raw.lut_pinterrest_crunch
                , FoodFilters.UNSHARPEN_150
                , R.drawable.fx_list_pinterest_crunch
                , R.string.filter_name_pinterrest_crunch
                , R.string.filter_label_pinterrest_crunch
                , false
                , R.raw.lut_random_pinterrest_crunch
                , true
        ),

        /**
         * randomGroup is true but frontRandom false, so the two flags are set independently per
         * filter.
         */
        _FILTER_bbq_tacos(14, FilterOasisLUTRaw.class
                , R.raw.lut_bbq_tacos
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_bbq_tacos
                , R.string.filter_name_bbq_tacos
                , R.string.filter_label_bbq_tacos
                , true
                , R.raw.lut_random_bbq_tacos
                , false
        ),

        _FILTER_steak_raw(15, FilterOasisLUTRaw.class
                , R.raw.lut_steak_raw
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_steak_raw
                , R.string.filter_name_steak_raw
                , R.string.filter_label_steak_raw
                , false
                , R.raw.lut_random_steak_raw
                , false
        ),

        _FILTER_sushi_04(16, FilterOasisLUTRaw.class
                , R.raw.lut_sushi_04
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_sushi_04
                , R.string.filter_name_sushi_04
                , R.string.filter_label_sushi_04
                , false
                , R.raw.lut_random_sushi_04
                , false
        ),


        /**
         * Ids 20 to 24 follow at ordinals 26 to 30, so the ordinal equals the id plus 6 through
         * the end of the list.
         */
        _FILTER_kinfolk_slsad_01(20, FilterOasisLUTRaw.class
                , R.raw.lut_kinfolk_slsad_01
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_kinfolk_slsad_01
                , R.string.filter_name_kinfolk_slsad_01
                , R.string.filter_label_kinfolk_slsad_01
                , true
                , R.raw.lut_random_kinfolk_slsad_01
                , false
        ),

        _FILTER_analog_06(21, FilterOasisLUTRaw.class
                , R.raw.lut_analog_06
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_analog_06
                , R.string.filter_name_analog_06
                , R.string.filter_label_analog_06
                , false
                , R.raw.lut_random_analog_06
                , false
        ),

        _FILTER_fish_n_chips_01(22, FilterOasisLUTRaw.class
                , R.raw.lut_fish_n_chips_01
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_fish_n_chips_01
                , R.string.filter_name_fish_n_chips_01
                , R.string.filter_label_fish_n_chips_01
                , true
                , R.raw.lut_random_fish_n_chips_01
                , false
        ),

        _FILTER_baristar_01(23, FilterOasisLUTRaw.class
                , R.raw.lut_baristar_01
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_baristar_01
                , R.string.filter_name_baristar_01
                , R.string.filter_label_baristar_01
                , true
                , R.raw.lut_random_baristar_01
                , true
        ),

        /**
         * Last constant, at ordinal 30 with id 24; the ids across all 31 constants cover 0 to 30
         * with each used once.
         */
        _FILTER_cafe_03(24, FilterOasisLUTRaw.class
                , R.raw.lut_cafe_03
                , FoodFilters.UNSHARPEN_088
                , R.drawable.fx_list_cafe_03
                , R.string.filter_name_cafe_03
                , R.string.filter_label_cafe_03
                , false
                , R.raw.lut_random_cafe_03
                , false
        ),

        /**
         * The lone semicolon ends the constant list after the trailing comma, so a new constant
         * can be added above without touching the line before it.
         */
        ;

        /**
         * Mutable and per constant, so it is shared process-wide; CameraModel.loadPreference sets
         * it from the stored set of ids.
         */
        public boolean newMark;

        public int id;
        public int resourceBtnId;
        public int displayNameId;
        public int iconNameId;

        /**
         * Unsharpen strength for this filter, taken from the FoodFilters level constants.
         */
        public float unsharpenValue;
        private int lutResId;
        /**
         * Package-private and read only by createFilter, which needs a public (Context, int)
         * constructor on this class.
         */
        Class<?> filterClass;
        public boolean randomGroup;

        private int randomLutResId;
        public boolean frontRandom;

        /**
         * Both powers start at 1.0 for every constant and are public and mutable;
         * CameraModel.resetFilterParam copies filterPowerCamera into
         * FilterOasisParam.filterIntensity.
         */
        public float filterPowerCamera;
        public float filterPowerEdit;

        /**
         * Argument order matters because several arguments share a type: iconNameId receives the
         * filter_label string resource, and randomLutResId comes after randomGroup.
         */
        private FilterType(int id, Class<?> filterClass, int lutResId, float unsharpen, int resourceBtnId,
                           int displayNameId, int iconNameId
                , boolean randomGroup, int randomLutResId
                , boolean frontRandom) {
            this.id = id;
            this.filterClass = filterClass;
            this.lutResId = lutResId;
            this.randomLutResId = randomLutResId;
            this.unsharpenValue = unsharpen;
            this.resourceBtnId = resourceBtnId;
            this.displayNameId = displayNameId;
            this.iconNameId = iconNameId;
            this.randomGroup = randomGroup;
            this.frontRandom = frontRandom;

            this.filterPowerCamera = 1.0f;
            this.filterPowerEdit = 1.0f;

        }

        /**
         * Matches declaration order rather than id, so the result shifts if constants are
         * reordered; out-of-range input such as -1 or 31 returns _FILTER_no_filter.
         */
        public static FilterType fromPosition(int position) {
            for (FilterType type : values()) {
                if (type.ordinal() == position) {
                    return type;
                }
            }
            return FilterType._FILTER_no_filter;
        }

        /**
         * Ids are unique, so at most one constant matches; an unknown id, such as one saved by a
         * build with more filters, returns _FILTER_no_filter.
         */
        public static FilterType fromId(int id) {
            for (FilterType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return FilterType._FILTER_no_filter;
        }

        /**
         * getConstructor only finds public constructors, so filterClass must declare a public
         * (Context, int) one. randomLut picks randomLutResId over lutResId. Any failure, including
         * a missing constructor, an exception thrown inside it, or a class that is not a
         * FilterOasisGroup, is logged and turns into a null return, so callers must handle null.
         */
        public FilterOasisGroup createFilter(Context context, boolean randomLut) {
            try {
                Constructor<?> ci = this.filterClass.getConstructor(new Class[]{Context.class, int.class});
                return (FilterOasisGroup) ci.newInstance(new Object[]{context, randomLut ? this.randomLutResId : this.lutResId});
            } catch (Exception ex) {
                FoodFilters.LOG.error(ex);
                return null;
            }
        }


    }
}
