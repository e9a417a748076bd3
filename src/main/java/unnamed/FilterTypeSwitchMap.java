/*
 * Maps each FilterType ordinal to a case number; only _FILTER_no_filter gets 1, and every other
 * ordinal stays 0.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

public class FilterTypeSwitchMap {
  public static final int[] FILTER_TYPE_INDEX = new int[FoodFilters.FilterType.values().length];

  static {
    try {
      FILTER_TYPE_INDEX[FoodFilters.FilterType._FILTER_no_filter.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
  }

}
