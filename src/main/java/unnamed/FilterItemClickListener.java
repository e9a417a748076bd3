/*
 * Applies a filter chosen from the horizontal filter list by mapping the tapped position to a
 * filter type and passing it to the edit controller.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.infra.widget.hlistview.AdapterView;
import com.linecorp.foodcam.android.infra.widget.hlistview.AdapterView.OnItemClickListener;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomEditLayer;

public class FilterItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoEndBottomEditLayer layer;

    public FilterItemClickListener(PhotoEndBottomEditLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        FoodFilters.FilterType type = FoodFilters.FilterType.fromPosition(position);
        // The flag is set on the model before the controller is called. This way it is already
        // visible while the filter selection runs.
        PhotoEndBottomEditLayer.getModel(layer).swipeToLeft = true;
        PhotoEndBottomEditLayer.getController(layer).getEditController().onClickSelectFilter(type);
    }
}
