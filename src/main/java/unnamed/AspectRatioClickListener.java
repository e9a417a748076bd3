/*
 * Sends a Camera/Menu/Ratio click event, then passes the clicked view to the layer's aspect-ratio
 * handler.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTopButtonsLayer;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;

/** The top bar's Ratio button. */
public class AspectRatioClickListener implements View.OnClickListener {
    final CameraTopButtonsLayer layer;

    public AspectRatioClickListener(CameraTopButtonsLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View view) {
        NDSAppClient.sendClick("Camera", "Menu", "Ratio");
        CameraTopButtonsLayer.invokeOnAspectRatioClick(layer, view);
    }
}
