/*
 * Runnable that selects the stored filter type by passing it to the layer's event controller
 * through onClickFilter, when it is run.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;

public class FilterSelectTask implements Runnable {
    final CameraBottomButtonsLayer layer;
    final FoodFilters.FilterType filterType;

    public FilterSelectTask(CameraBottomButtonsLayer layer, FoodFilters.FilterType filterType) {
        this.layer = layer;
        this.filterType = filterType;
    }

    @Override
    public void run() {
        CameraBottomButtonsLayer.getController(this.layer).getEventController().onClickFilter(this.filterType);
    }
}
