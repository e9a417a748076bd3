/*
 * Updates the gallery title bar in response to screen events: it swaps the arrow drawable beside
 * the title when the folder list is loaded or hidden, and sets a new title when the folder
 * changes.
 */
package unnamed;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.gallery.controller.GalleryScreenEventListener;
import com.linecorp.foodcam.android.gallery.view.GalleryTopLayer;

public class GalleryTopLayerEventListener extends GalleryScreenEventListener {

    final GalleryTopLayer layer;

    public GalleryTopLayerEventListener(GalleryTopLayer layer) {
        this.layer = layer;
    }

    public void onNotifyFolderItemsLoaded() {
        // Only the right-hand drawable slot is set; passing 0 for the other three leaves them
        // without a drawable.
        layer.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.camera_general_arrow_top, 0);
    }

    public void onNotifyFolderListViewHide() {
        layer.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.camera_general_arrow_bottom, 0);
    }

    public void onNotifyFolderChanged(String title) {
        GalleryTopLayer.updateTitle(layer, title);
    }

}
