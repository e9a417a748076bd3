/*
 * Sends a Camera/Menu/Blur click event, then passes the clicked view to the layer's blur handler.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTopButtonsLayer;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;

/** The top bar's Blur button. */
public class BlurClickListener implements View.OnClickListener {
    final CameraTopButtonsLayer layer;

    public BlurClickListener(CameraTopButtonsLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View view) {
        NDSAppClient.sendClick("Camera", "Menu", "Blur");
        CameraTopButtonsLayer.invokeOnBlurClick(layer, view);
    }
}
