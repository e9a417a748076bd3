/*
 * Closes the photo end screen on a swipe down. It logs a Photo/Navigation/SwipeDown click and
 * finishes the layer's activity, the same exit the back control takes.
 */
package unnamed;

import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

public class CenterSwipeDownListener implements SwipeDownListener {

    final PhotoEndCenterLayer layer;

    /**
     * Instantiates a new center swipe down listener.
     *
     * @param layer the layer
     */
    public CenterSwipeDownListener(PhotoEndCenterLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onSwipeDown() {
        NDSAppClient.sendClick("Photo", "Navigation", "SwipeDown");
        PhotoEndCenterLayer.getActivity(layer).finish();
    }
}
