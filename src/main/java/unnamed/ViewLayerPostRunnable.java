/*
 * Runnable that, when run, tells the GalleryViewLayer to animate to its current item.
 */
package unnamed;

import com.linecorp.foodcam.android.gallery.view.GalleryViewLayer;

public class ViewLayerPostRunnable implements Runnable{
    final GalleryViewLayer layer;

    public ViewLayerPostRunnable(GalleryViewLayer layer) {
        this.layer = layer;
    }

    public void run() {
        GalleryViewLayer.animateToCurrentItem(layer);
    }
}
