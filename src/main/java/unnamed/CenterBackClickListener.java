/*
 * Logs a Photo/Navigation/Back click event when the back control of the photo end center layer is
 * clicked, then finishes the activity that hosts the layer.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

public class CenterBackClickListener implements View.OnClickListener {

    final PhotoEndCenterLayer layer;

    /**
     * Instantiates a new center back click listener.
     *
     * @param layer the layer
     */
    public CenterBackClickListener(PhotoEndCenterLayer layer) {
        this.layer = layer;
    }


    @Override
    public void onClick(View v) {
        NDSAppClient.sendClick("Photo", "Navigation", "Back");
        PhotoEndCenterLayer.getActivity(layer).finish();
    }
}
