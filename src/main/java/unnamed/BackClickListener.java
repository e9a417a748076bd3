/*
 * Handles the gallery back button by logging an Album/Navigation/Back click event and then
 * finishing the activity that owns the GalleryTopLayer, so the event is sent before the screen
 * starts closing.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.gallery.view.GalleryTopLayer;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;

public class BackClickListener implements View.OnClickListener {
    final GalleryTopLayer layer;

    public BackClickListener(GalleryTopLayer layer) {
        this.layer = layer;
    }

    public void onClick(View view) {
        NDSAppClient.sendClick("Album", "Navigation", "Back");
        GalleryTopLayer.getActivity(layer).finish();
    }
}
