/*
 * Handles a tap on a share target in the bottom share layer. The tap is logged to NDS and Growthy.
 * OTHERS opens the extra share fragment. Any other type pauses movies and passes the current
 * gallery item's uri and video flag, with the type's app type, to SharingUtils.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.infra.log.GrowthyClient;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.infra.log.TuneClient;
import com.linecorp.foodcam.android.infra.widget.hlistview.AdapterView;
import com.linecorp.foodcam.android.photoend.controller.SharingUtils;
import com.linecorp.foodcam.android.photoend.model.ShareType;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomShareLayer;

/**
 * Handles clicks on the items of the share list.
 */
public class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoEndBottomShareLayer layer;

    /**
     * Instantiates a new share item click listener.
     *
     * @param layer the layer
     */
    public ShareItemClickListener(PhotoEndBottomShareLayer layer) {
        this.layer = layer;
    }

    /* (non-Javadoc)
     * @see com.linecorp.foodcam.android.infra.widget.hlistview.AdapterView.OnItemClickListener#onItemClick(com.linecorp.foodcam.android.infra.widget.hlistview.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into the model's sharable list, so that list has
        // to match the items the adapter shows.
        ShareType shareType = PhotoEndBottomShareLayer.getModel(layer).getSharableList().get(position);

        NDSAppClient.sendClick("Photo", "Share", shareType.toString());
        GrowthyClient.sendEventShare(PhotoEndBottomShareLayer.getActivity(layer),
            PhotoEndBottomShareLayer.getModel(layer), shareType);

        if (shareType == ShareType.OTHERS) {
            PhotoEndBottomShareLayer.getController(layer).showShareEtcFragment();
        } else {
            // A matEventId of 0 means the type has no Tune event, so nothing is measured for it.
            if (shareType.matEventId != 0) {
                TuneClient.measureEvent(shareType.matEventId);
            }
            PhotoEndBottomShareLayer.getController(layer).notifyPauseMovie();
            GalleryItem item = PhotoEndBottomShareLayer.getModel(layer).getCurrentGalleryItem();
            SharingUtils.shareWithAppType(PhotoEndBottomShareLayer.getActivity(layer), item.uri,
                item.isVideo(), shareType.appType);
        }
    }
}
