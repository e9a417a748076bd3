/*
 * Camera shutter callback holding a controller; onShutter has an empty body, so shutter events
 * trigger no action here.
 */
package unnamed;

import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.controller.CameraController;

public class ShutterNoopCallback implements Camera.ShutterCallback {
    final CameraController controller;

    public ShutterNoopCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override // android.hardware.Camera.ShutterCallback
    public void onShutter() {
    }
}
