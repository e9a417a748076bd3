package unnamed;

import com.linecorp.foodcam.android.gallery.view.GalleryViewLayer;

/**
 * Runnable that, when run, animates the GalleryViewLayer to its current item, the same action as
 * ViewLayerPostRunnable.
 */
public class ViewLayerUpdateRunnable implements Runnable {

    final GalleryViewLayer layer;

    public ViewLayerUpdateRunnable(GalleryViewLayer layer) {
        this.layer = layer;
    }

    public void run() {
        GalleryViewLayer.animateToCurrentItem(layer);
    }
}
