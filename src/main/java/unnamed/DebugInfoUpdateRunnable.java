/*
 * Refreshes the debug info, then posts layer.updateRunnable on the debug text view to run 1000 ms
 * later, so if that field holds this runnable the refresh repeats every second.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;
import com.linecorp.foodcam.android.utils.concurrent.RunnableSafely;

public class DebugInfoUpdateRunnable extends RunnableSafely {
    final CameraTakeDebugLayer layer;

    public DebugInfoUpdateRunnable(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void runSafely() {
        layer.updateDebugInfo();
        CameraTakeDebugLayer.getDebugText(layer).postDelayed(layer.updateRunnable, 1000);
    }
}
