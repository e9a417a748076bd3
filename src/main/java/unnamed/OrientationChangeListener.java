/*
 * Copies each new UI orientation into the controller's model and then notifies the event
 * controller, so the model holds the new value before listeners are told.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.utils.OrientationHelper;

public class OrientationChangeListener implements OrientationHelper.OnOrientationChangedListener {
    final CameraController controller;

    public OrientationChangeListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onOrientationChanged(int uiOrientation) {
        CameraController.accessModel(this.controller).uiOrientation = uiOrientation;
        CameraController.accessEventController(this.controller).notifyOrientationChagned();
    }
}
