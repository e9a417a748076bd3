/*
 * Logs a Camera/Menu/Timer click through NDSAppClient, then hands the click and its view to the
 * layer's timer handler.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTopButtonsLayer;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;

/** The top bar's Timer button. */
public class TimerClickListener implements View.OnClickListener {
    final CameraTopButtonsLayer layer;

    public TimerClickListener(CameraTopButtonsLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View view) {
        NDSAppClient.sendClick("Camera", "Menu", "Timer");
        CameraTopButtonsLayer.invokeOnTimerClick(layer, view);
    }
}
