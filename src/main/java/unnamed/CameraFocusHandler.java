/*
 * Handler that reacts to one message code on its looper: message 40 asks the controller's hardware
 * controller to prepare continuous focus, and every other code is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.linecorp.foodcam.android.camera.controller.CameraController;

public class CameraFocusHandler extends Handler {
    final CameraController controller;

    public CameraFocusHandler(CameraController controller) {
        this.controller = controller;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 40:
                CameraController.accessHardwareController(controller).prepareContinuousFocus();
                return;
            default:
                return;
        }
    }
}
