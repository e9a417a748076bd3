package com.linecorp.foodcam.android.camera.model;

import android.content.Context;

import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.oasis.filter.food.FilterOasisBlankFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

import java.lang.reflect.Constructor;

/**
 * Registry of food filters and the reflection-based creation of their filter objects.
 */
public class FoodFilters {

    static final LogObject LOG = LogTag.LOG_INFRA;
    /**
     * Unsharpen strengths that individual filters pick up as unsharpenValue.
     */
    public static final float UNSHARPEN_000 = 0.f;
    public static final float UNSHARPEN_010 = 0.3f;
    public static final float UNSHARPEN_088 = 0.8f;
    public static final float UNSHARPEN_150 = 1.2f;

    /**
     * Static, so it holds the last type requested from createFilterForType.
     */
    public static FilterType currentFilterType = FilterType._FILTER_no_filter;

    /**
     * Returns a blank filter for _FILTER_no_filter. Any other type is built through reflection and
     * may come back null on failure.
     */
    public static FilterOasisGroup createFilterForType(Context context, FilterType ft, boolean randomLut) {
        FilterOasisGroup filter = null;
        // Set before creation, so it changes even when createFilter then returns null.
        currentFilterType = ft;

        switch (ft) {
            case _FILTER_no_filter:
                filter = new FilterOasisBlankFilter();
                break;
            default:
                return currentFilterType.createFilter(context, randomLut);
        }
        return filter;
    }

    /**
     * Two keys exist. The ordinal is the list position used by fromPosition, and id is the stored
     * key used by fromId and the new-mark set. They differ: _FILTER_white_04 has ordinal 4 but id
     * 25. Reordering constants changes positions only, and ids must stay unique and stable.
     */
    public enum FilterType {
        /**
         * Argument order: id, filter class, LUT resource, unsharpen, button resource, display-name
         * resource, icon resource, randomGroup, random-LUT resource, frontRandom. Its LUT values
         * are 0, and createFilterForType builds it without reflection.
         */
        _FILTER_no_filter(0, FilterOasisBlankFilter.class
                , 0
                , FoodFilters.UNSHARPEN_000
                , 2130837628
                , 2131230794
                , 2131230860
                , false
                , 0
                , false
        ),

        _FILTER_default_01(1, FilterOasisLUTRaw.class
                , 2131165219
                , FoodFilters.UNSHARPEN_088
                , 2130837618
                , 2131230783
                , 2131230873
                , false
                , 2131165189
                , true
        ),

        _FILTER_sushi_02(2, FilterOasisLUTRaw.class
                , 2131165234
                , FoodFilters.UNSHARPEN_088
                , 2130837634
                , 2131230820
                , 2131230874
                , true
                , 2131165204
                , true
        ),

        _FILTER_noodle_vongole_04(3, FilterOasisLUTRaw.class
                , 2131165228
                , FoodFilters.UNSHARPEN_088
                , 2130837627
                , 2131230793
                , 2131230875
                , true
                , 2131165198
                , true
        ),

        _FILTER_white_04(25, FilterOasisLUTRaw.class
                , 2131165241
                , FoodFilters.UNSHARPEN_088
                , 2130837641
                , 2131230830
                , 2131230876
                , false
                , 2131165211
                , false
        ),

        _FILTER_white_06(26, FilterOasisLUTRaw.class
                , 2131165242
                , FoodFilters.UNSHARPEN_088
                , 2130837642
                , 2131230831
                , 2131230877
                , true
                , 2131165212
                , true
        ),

        _FILTER_sparkling_01(28, FilterOasisLUTRaw.class
                , 2131165230
                , FoodFilters.UNSHARPEN_088
                , 2130837630
                , 2131230816
                , 2131230870
                , true
                , 2131165200
                , true
        ),
        _FILTER_sparkling_02(29, FilterOasisLUTRaw.class
                , 2131165231
                , FoodFilters.UNSHARPEN_088
                , 2130837631
                , 2131230817
                , 2131230871
                , true
                , 2131165201
                , true
        ),

        _FILTER_sparkling_03(30, FilterOasisLUTRaw.class
                , 2131165232
                , FoodFilters.UNSHARPEN_088
                , 2130837632
                , 2131230818
                , 2131230872
                , true
                , 2131165202
                , true
        ),

        _FILTER_sweet_dessert(17, FilterOasisLUTRaw.class
                , 2131165237
                , FoodFilters.UNSHARPEN_088
                , 2130837637
                , 2131230823
                , 2131230866
                , false
                , 2131165207
                , true
        ),

        _FILTER_sweet_strawberry(18, FilterOasisLUTRaw.class
                , 2131165238
                , FoodFilters.UNSHARPEN_088
                , 2130837638
                , 2131230824
                , 2131230867
                , true
                , 2131165208
                , true
        ),

        _FILTER_kinfolk_gelato(19, FilterOasisLUTRaw.class
                , 2131165222
                , FoodFilters.UNSHARPEN_088
                , 2130837621
                , 2131230787
                , 2131230868
                , true
                , 2131165192
                , true
        ),

        _FILTER_sweet_vanilla(27, FilterOasisLUTRaw.class
                , 2131165239
                , FoodFilters.UNSHARPEN_088
                , 2130837639
                , 2131230825
                , 2131230869
                , true
                , 2131165209
                , true
        ),


        _FILTER_fresh_salad_01(4, FilterOasisLUTRaw.class
                , 2131165221
                , FoodFilters.UNSHARPEN_088
                , 2130837620
                , 2131230786
                , 2131230856
                , false
                , 2131165191
                , false
        ),

        _FILTER_test_05(5, FilterOasisLUTRaw.class
                , 2131165240
                , FoodFilters.UNSHARPEN_088
                , 2130837640
                , 2131230827
                , 2131230857
                , false
                , 2131165210
                , false
        ),

        _FILTER_sushi_03(6, FilterOasisLUTRaw.class
                , 2131165235
                , FoodFilters.UNSHARPEN_088
                , 2130837635
                , 2131230821
                , 2131230858
                , true
                , 2131165235
                , false
        ),

        _FILTER_white_table_04(7, FilterOasisLUTRaw.class
                , 2131165243
                , FoodFilters.UNSHARPEN_088
                , 2130837643
                , 2131230832
                , 2131230859
                , true
                , 2131165213
                , true
        ),

        _FILTER_noodle_pasta_cream_01(8, FilterOasisLUTRaw.class
                , 2131165224
                , FoodFilters.UNSHARPEN_010
                , 2130837623
                , 2131230789
                , 2131230850
                , false
                , 2131165194
                , false
        ),

        _FILTER_noodle_pasta_cream_03(9, FilterOasisLUTRaw.class
                , 2131165225
                , FoodFilters.UNSHARPEN_010
                , 2130837624
                , 2131230790
                , 2131230851
                , false
                , 2131165195
                , false
        ),

        _FILTER_noodle_vongole_02(10, FilterOasisLUTRaw.class
                , 2131165227
                , FoodFilters.UNSHARPEN_010
                , 2130837626
                , 2131230792
                , 2131230852
                , false
                , 2131165197
                , true
        ),

        _FILTER_noodle_pasta_tomato_02(11, FilterOasisLUTRaw.class
                , 2131165226
                , FoodFilters.UNSHARPEN_010
                , 2130837625
                , 2131230791
                , 2131230853
                , false
                , 2131165196
                , false
        ),


        _FILTER_bagette(12, FilterOasisLUTRaw.class
                , 2131165215
                , FoodFilters.UNSHARPEN_150
                , 2130837614
                , 2131230755
                , 2131230854
                , false
                , 2131165185
                , false
        ),

        _FILTER_pinterrest_crunch(13, FilterOasisLUTRaw.class
                , 2131165229
                , FoodFilters.UNSHARPEN_150
                , 2130837629
                , 2131230797
                , 2131230855
                , false
                , 2131165199
                , true
        ),

        _FILTER_bbq_tacos(14, FilterOasisLUTRaw.class
                , 2131165217
                , FoodFilters.UNSHARPEN_088
                , 2130837616
                , 2131230757
                , 2131230847
                , true
                , 2131165187
                , false
        ),

        _FILTER_steak_raw(15, FilterOasisLUTRaw.class
                , 2131165233
                , FoodFilters.UNSHARPEN_088
                , 2130837633
                , 2131230819
                , 2131230848
                , false
                , 2131165203
                , false
        ),

        _FILTER_sushi_04(16, FilterOasisLUTRaw.class
                , 2131165236
                , FoodFilters.UNSHARPEN_088
                , 2130837636
                , 2131230822
                , 2131230849
                , false
                , 2131165206
                , false
        ),


        _FILTER_kinfolk_slsad_01(20, FilterOasisLUTRaw.class
                , 2131165223
                , FoodFilters.UNSHARPEN_088
                , 2130837622
                , 2131230788
                , 2131230861
                , true
                , 2131165193
                , false
        ),

        _FILTER_analog_06(21, FilterOasisLUTRaw.class
                , 2131165214
                , FoodFilters.UNSHARPEN_088
                , 2130837613
                , 2131230754
                , 2131230862
                , false
                , 2131165184
                , false
        ),

        _FILTER_fish_n_chips_01(22, FilterOasisLUTRaw.class
                , 2131165220
                , FoodFilters.UNSHARPEN_088
                , 2130837619
                , 2131230785
                , 2131230863
                , true
                , 2131165190
                , false
        ),

        _FILTER_baristar_01(23, FilterOasisLUTRaw.class
                , 2131165216
                , FoodFilters.UNSHARPEN_088
                , 2130837615
                , 2131230756
                , 2131230864
                , true
                , 2131165186
                , true
        ),

        _FILTER_cafe_03(24, FilterOasisLUTRaw.class
                , 2131165218
                , FoodFilters.UNSHARPEN_088
                , 2130837617
                , 2131230758
                , 2131230865
                , false
                , 2131165188
                , false
        ),

        ;

        /**
         * Mutable on a shared constant. It is set by CameraModel.loadPreference from the stored
         * new-mark ids.
         */
        public boolean newMark;

        public int id;
        public int resourceBtnId;
        public int displayNameId;
        public int iconNameId;

        public float unsharpenValue;
        private int lutResId;
        Class<?> filterClass;
        public boolean randomGroup;

        private int randomLutResId;
        public boolean frontRandom;

        /**
         * Both powers start at 1.0 for every filter. CameraModel.resetFilterParam copies
         * filterPowerCamera into the filter parameters.
         */
        public float filterPowerCamera;
        public float filterPowerEdit;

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
         * Maps a list position (ordinal) to its type. A position outside the enum range returns
         * _FILTER_no_filter.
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
         * An unknown id returns _FILTER_no_filter. If two constants shared an id, the one declared
         * first would win.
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
         * filterClass needs a public (Context, int) constructor. The int is randomLutResId when
         * randomLut is true, otherwise lutResId. Any reflection or constructor failure is logged
         * and returns null, so callers must handle null.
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
