package unnamed;

import com.linecorp.foodcam.android.photoend.controller.PhotoEndScreenEventListener;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomMainLayer;

/**
 * Relays photo-view model events to the bottom main layer.
 */
public class PhotoEndMainEventListener extends PhotoEndScreenEventListener {

    final PhotoEndBottomMainLayer layer;

    public PhotoEndMainEventListener(PhotoEndBottomMainLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onNotifyInitialized() {
        // A launch from a send action enables the buttons at init. Otherwise that waits for the
        // end of the zoom animation.
        if (PhotoEndBottomMainLayer.getModel(layer).runFromSendAction) {
            PhotoEndBottomMainLayer.setButtonsEnabled(layer, true);
        }
    }

    @Override
    public void onNotifyDeleteFile(boolean result) {
        // A failed delete leaves the layer unchanged.
        if (result) {
            PhotoEndBottomMainLayer.onFileDeleted(layer);
        }
    }

    @Override
    public void onNotifyEditModeChanged() {
        PhotoEndBottomMainLayer.changeEditModeMenuButton(layer);
    }

    @Override
    public void onNotifyShareModeChanged() {
        PhotoEndBottomMainLayer.changeShareModeMenuButton(layer);
    }

    @Override
    public void onNotifyEndZoomAnimation() {
        // The buttons are enabled before the views are shown. DeleteCancelListener repeats this
        // same order.
        PhotoEndBottomMainLayer.setButtonsEnabled(layer, true);
        PhotoEndBottomMainLayer.changeViewShowed(layer);
    }

    @Override
    public void onNotifyViewPagerSelected() {
        PhotoEndBottomMainLayer.changeViewShowed(layer);
    }
}
