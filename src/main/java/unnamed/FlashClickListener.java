/*
 * Logs a Camera/Menu/Flash click through NDSAppClient, then hands the click and its view to the
 * layer's flash handler. The log call comes first, so it is sent even if the handler throws.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTopButtonsLayer;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;

/** The top bar's Flash button. */
public class FlashClickListener implements View.OnClickListener {
    final CameraTopButtonsLayer layer;

    public FlashClickListener(CameraTopButtonsLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View view) {
        NDSAppClient.sendClick("Camera", "Menu", "Flash");
        CameraTopButtonsLayer.invokeOnFlashClick(layer, view);
    }
}
