/*
 * Turns a tap in the horizontal filter list into a filter choice: the tapped position is mapped to
 * a FilterType, two camera model flags are set, and the event controller is told which filter was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;
import com.linecorp.foodcam.android.infra.widget.hlistview.AdapterView;
import com.linecorp.foodcam.android.infra.widget.hlistview.AdapterView.OnItemClickListener;

public class FilterListItemClickListener implements AdapterView.OnItemClickListener {

    final CameraBottomButtonsLayer layer;

    public FilterListItemClickListener(CameraBottomButtonsLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FoodFilters.FilterType type = FoodFilters.FilterType.fromPosition(position);
        // Both flags are set before onClickFilter, so when the controller handles the click,
        // swipeToLeft is set and isRandomFilter is false.
        CameraBottomButtonsLayer.getCameraModel(layer).swipeToLeft = true;
        CameraBottomButtonsLayer.getCameraModel(layer).isRandomFilter = false;
        CameraBottomButtonsLayer.getController(layer).getEventController().onClickFilter(type);
    }
}
