/*
 * Handles camera screen events for the debug layer: on initialize it applies the model's aspect
 * ratio to the layer, and it ignores filter changes.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;
import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;

public class DebugLayerEventListener extends CameraScreenEventListener {
    final CameraTakeDebugLayer layer;

    public DebugLayerEventListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onNotifyInitialize() {
        // The ratio is read from the layer's model at the moment initialize is reported.
        CameraTakeDebugLayer.applyAspectRatioFor(layer, CameraTakeDebugLayer.getModel(layer).getAspectRatio());
    }

    @Override
    public void onNotifyFilterChanged() {
    }
}
