/*
 * Runnable that scrolls the layer's filter list so the stored filter sits in the center, using its
 * enum ordinal as the list position; onNotifyFilterChanged does the same for the current filter.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;
import com.linecorp.foodcam.android.utils.graphics.HListViewUtils;

public class ScrollToFilterTask implements Runnable {
    final CameraBottomButtonsLayer layer;
    final FoodFilters.FilterType filterType;

    public ScrollToFilterTask(CameraBottomButtonsLayer layer, FoodFilters.FilterType filterType) {
        this.layer = layer;
        this.filterType = filterType;
    }

    @Override
    public void run() {
        HListViewUtils.scrollToCenterPosition(CameraBottomButtonsLayer.getFilterList(this.layer), this.filterType.ordinal(), true);
    }
}
