/*
 * Opens the gallery's folder list when clicked, by passing the request to the controller of the
 * GalleryTopLayer.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.gallery.view.GalleryTopLayer;

public class FolderListClickListener implements View.OnClickListener {

    final GalleryTopLayer layer;

    public FolderListClickListener(GalleryTopLayer layer) {
        this.layer = layer;
    }

    public void onClick(View v) {
        GalleryTopLayer.getController(layer).requestShowFolderList();
    }

}
