/*
 * Updates the bottom edit layer when the photo screen reports edit events. Mode and detail changes
 * redraw the menu buttons and body. Blur type and parameter events adjust the views, then the
 * layer size.
 */
package unnamed;

import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.photoend.controller.PhotoEndScreenEventListener;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomEditLayer;

public class PhotoEndEditEventListener extends PhotoEndScreenEventListener {

    final PhotoEndBottomEditLayer layer;

    public PhotoEndEditEventListener(PhotoEndBottomEditLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onNotifyEditModeChanged() {
        PhotoEndBottomEditLayer.changeEditTypeMenuButton(layer);
    }

    @Override
    public void onNotifyEditDetailTypeChanged() {
        PhotoEndBottomEditLayer.changeEditTypeBody(layer);
    }

    @Override
    public void onNotifyChangeBlurType(BlurType oldType, BlurType type) {
        // Views are redrawn only when the blur type actually changes. Reporting the same type
        // again does nothing.
        if (oldType != type) {
            PhotoEndBottomEditLayer.changeViewByBlurType(layer);
            PhotoEndBottomEditLayer.changeViewSize(layer);
        }
    }

    @Override
    public void onNotifyEditFilterParamChangeStart(PhotoEndModel.EditType type) {
        // Each edit type gets its own preparation. Filter mode refreshes the list data before
        // opening it. After any type, including one not listed, the layer is resized.
        if (type == PhotoEndModel.EditType.FILTER_MODE) {
            PhotoEndBottomEditLayer.getFilterListAdapter(layer).notifyDataSetChanged();
            PhotoEndBottomEditLayer.changeOpenFilterList(layer, true);
        } else if (type == PhotoEndModel.EditType.LUX_MODE) {
            PhotoEndBottomEditLayer.changePreviousLuxValue(layer);
        } else if (type == PhotoEndModel.EditType.BLUR_MODE) {
            PhotoEndBottomEditLayer.changeViewByBlurType(layer);
        }

        PhotoEndBottomEditLayer.changeViewSize(layer);
    }

    @Override
    public void onNotifyEditFilterParamChangeEnd() {
    }
}
