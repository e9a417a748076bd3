/*
 * Receives the filtered bitmap from the GL renderer, closes the profiling span, has the controller
 * save the bitmap and then restarts the camera preview.
 */
package unnamed;

import android.graphics.Bitmap;

import com.linecorp.android.common.HandyProfiler;
import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

public class FilterAppliedListener implements GLSurfaceRenderer.OnAppliedFilter {
    final CameraController controller;
    final HandyProfiler profiler;

    public FilterAppliedListener(CameraController controller, HandyProfiler profiler) {
        this.controller = controller;
        this.profiler = profiler;
    }

    @Override // com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer.OnAppliedFilter
    public void onAppliedFilter(Bitmap bitmap) {
        this.profiler.tockWithInfo(" --- end applyFilter ---");
        CameraController.accessSaveBitmap(controller, bitmap);
        // Preview is stopped and started only after the save call returns, so the restart follows
        // the save hand-off.
        this.controller.stopPreview();
        this.controller.startPreview();
    }
}
