/*
 * Turns rotation readings into a blur ellipse factor and tracks whether the device lies parallel
 * to the ground, notifying the event controller whenever the ground-parallel callback fires and
 * when a rotation reading ends the parallel state.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.controller.RotationController;
import com.linecorp.foodcam.android.camera.model.DebugModel;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

public class RotationListenerImpl implements RotationController.RotationListener {
    final CameraController controller;

    public RotationListenerImpl(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onRotationChanged(float[] rotation) {
        float abs = Math.abs(rotation[0]);
        // Only the magnitude of the first axis counts; the factor is abs times 0.009, so a reading
        // of -50 gives 50 * 90 / 100 / 100 = 0.45.
        FilterOasisParam.setBlurEllipseFactor(((abs * 90.0f) / 100.0f) / 100.0f);
        DebugModel.takeParallelDegreeX = abs;
        // The notice is sent only when leaving the parallel state, so a run of readings does not
        // repeat it.
        if (CameraController.accessModel(this.controller).isDeviceGroundParallel()) {
            CameraController.accessModel(this.controller).setDeviceGroundParallel(false);
            CameraController.accessEventController(this.controller).notifyDeviceGroundParallel();
        }
    }

    @Override
    public void onGroundParalleled() {
        CameraController.accessModel(this.controller).setDeviceGroundParallel(true);
        CameraController.accessEventController(this.controller).notifyDeviceGroundParallel();
    }
}
