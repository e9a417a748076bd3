/*
 * Async command that hands a SurfaceTexture to the hardware controller as the preview target; the
 * background step always returns false and the result callback does nothing.
 */
package unnamed;

import android.graphics.SurfaceTexture;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;

public class PreviewTextureSetter implements HandyAsyncCommandEx {
    final CameraController controller;
    final SurfaceTexture texture;

    public PreviewTextureSetter(CameraController controller, SurfaceTexture texture) {
        this.controller = controller;
        this.texture = texture;
    }

    @Override
    public boolean executeExceptionSafely() {
        CameraController.accessHardwareController(this.controller).setPreviewTexture(this.texture);
        return false;
    }

    @Override
    public void onResult(boolean success, Exception exc) {
    }
}
