package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomShareLayer;

/**
 * Closes the share mode of the bottom share layer when clicked.
 */
public class ShareLayerClickListener implements View.OnClickListener {

    final PhotoEndBottomShareLayer layer;

    /**
     * Instantiates a new share layer click listener.
     *
     * @param layer the layer
     */
    public ShareLayerClickListener(PhotoEndBottomShareLayer layer) {
        this.layer = layer;
    }


    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Any click on the attached view leaves share mode; which view was clicked is ignored.
        PhotoEndBottomShareLayer.closeShareMode(layer);
    }
}
