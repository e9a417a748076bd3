/*
 * Forwards gallery screen events to the GalleryViewLayer, mapping each notification to one layer
 * method: showing or hiding the folder list, handling loaded or refreshed photo items, and
 * resetting the photo list when the view mode changes.
 */
package unnamed;

import com.linecorp.foodcam.android.gallery.controller.GalleryScreenEventListener;
import com.linecorp.foodcam.android.gallery.view.GalleryViewLayer;

public class GalleryViewLayerEventListener extends GalleryScreenEventListener {

    final GalleryViewLayer layer;

    public GalleryViewLayerEventListener(GalleryViewLayer layer) {
        this.layer = layer;
    }

    public void onNotifyFolderItemsLoaded() {
        layer.onFolderListShow();
    }

    public void onNotifyFolderListViewHide() {
        GalleryViewLayer.hideFolderList(layer);
    }

    public void onNotifyPhotoItemsLoaded() {
        layer.onGalleryPhotoItemsLoaded();
    }

    public void onNotifyPhotoItemsRefreshed() {
        layer.onGalleryPhotoItemsRefreshed();
    }

    public void onNotifyViewModeChanged() {
        GalleryViewLayer.resetPhotoList(layer);
    }

}
