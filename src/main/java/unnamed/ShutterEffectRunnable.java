/*
 * Hides the layer's shutter effect view when run; GONE also takes it out of layout.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakePreviewLayer;

/** Ends the shutter flash. */
public class ShutterEffectRunnable implements Runnable {
    final CameraTakePreviewLayer layer;

    public ShutterEffectRunnable(CameraTakePreviewLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        layer.shutterEffectView.setVisibility(View.GONE);
    }
}
