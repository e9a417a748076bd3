/*
 * Applies a brightness value to the camera as an async command: the background step restarts the
 * hardware preview and then sets the brightness on the controller, and the result callback resumes
 * the preview layer.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;

public class BrightnessUpdater implements HandyAsyncCommandEx {
    final CameraController controller;
    final float brightness;

    public BrightnessUpdater(CameraController controller, float brightness) {
        this.controller = controller;
        this.brightness = brightness;
    }

    @Override
    public boolean executeExceptionSafely() {
        CameraController.accessHardwareController(this.controller).startPreview();
        this.controller.setBrightness(this.brightness);
        return false;
    }

    @Override
    public void onResult(boolean success, Exception exc) {
        // Runs without checking the success flag or the exception, so the preview layer resumes
        // even when the command reported a failure.
        this.controller.takePreviewLayer.resumePreview();
    }
}
