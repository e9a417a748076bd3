/*
 * Updates the bottom share layer when share events come in. It switches the bottom view on share
 * mode changes and shows the extra share fragment only when the share model says so.
 */
package unnamed;

import com.linecorp.foodcam.android.photoend.controller.PhotoEndScreenEventListener;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomShareLayer;

public class PhotoEndShareEventListener extends PhotoEndScreenEventListener {

    final PhotoEndBottomShareLayer layer;

    public PhotoEndShareEventListener(PhotoEndBottomShareLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onNotifyShareModeChanged() {
        PhotoEndBottomShareLayer.changeShareModeBottomView(layer);
    }

    @Override
    public void onNotifyShareEtcFragmentShow() {
        // The event alone is not enough: the fragment is shown only when the share model's flag is
        // set.
        if (PhotoEndBottomShareLayer.getShareModel(layer).isShareEtcFragmentShow()) {
            PhotoEndBottomShareLayer.onShowShareEtcFragment(layer);
        }
    }
}
