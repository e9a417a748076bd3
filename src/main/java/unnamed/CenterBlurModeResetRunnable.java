package unnamed;

import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

/**
 * Runs 1000 ms after a blur type change and applies the blur edit type again on the owner's layer.
 */
class CenterBlurModeResetRunnable implements Runnable {

    final PhotoEndCenterScreenListener owner;

    /**
     * Instantiates a new center blur mode reset runnable.
     *
     * @param photoEndCenterScreenListener the photo end center screen listener
     */
    CenterBlurModeResetRunnable(PhotoEndCenterScreenListener photoEndCenterScreenListener) {
        this.owner = photoEndCenterScreenListener;
    }

    @Override
    public void run() {
        PhotoEndCenterLayer.accessSetEditFilterPower(owner.layer, PhotoEndModel.EditType.BLUR_MODE);
    }

}
