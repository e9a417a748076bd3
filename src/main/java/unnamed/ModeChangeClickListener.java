/*
 * Passes a click on to the GalleryTopLayer controller's modeChange, which switches the gallery's
 * view mode.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.gallery.view.GalleryTopLayer;

public class ModeChangeClickListener implements View.OnClickListener {

    final GalleryTopLayer layer;


    public ModeChangeClickListener(GalleryTopLayer layer) {
        this.layer = layer;
    }

    public void onClick(View v) {
        GalleryTopLayer.getController(layer).modeChange();
    }

}
