/*
 * Asynchronous command that opens the camera with the given id through the controller's hardware
 * controller, then reports the outcome back to the controller. Whatever the outcome, onResult
 * clears the controller's opening task.
 */
package unnamed;

import android.os.Build;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;

import java.io.IOException;

/**
 * Opens the camera hardware.
 */
public final class CameraOpenCommand implements HandyAsyncCommandEx {
  final CameraController controller;
  
  private final int cameraId;

  public CameraOpenCommand(CameraController controller, int cameraId, CameraControllerAccessTag tag) {
    this(controller, cameraId);
  }
  
  private CameraOpenCommand(CameraController controller, int cameraId) {
    this.controller = controller;
    this.cameraId = cameraId;
  }

  @Override
  public boolean executeExceptionSafely() throws IOException {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      // On API 16 and above, one focus-move callback is created lazily and kept in the model, so
      // reopening the camera reuses the same instance.
      if (CameraController.accessModel(controller).focusMoveCallback == null) {
        CameraController.accessModel(controller).focusMoveCallback = new FocusMoveCallback(CameraOpenCommand.this);
      }
      CameraController.accessHardwareController(controller).open(cameraId);
    } else {
      CameraController.accessHardwareController(controller).open(cameraId);
    }
    return true;
  }

  @Override
  public void onResult(boolean success, Exception suppressed) {
    // Success requires both a true flag and no suppressed exception. Otherwise onCameraOpenError
    // receives the exception, which may be null when only the flag is false.
    if (success && suppressed == null) {
      CameraController.accessOnCameraOpened(controller);
    } else {
      controller.onCameraOpenError(suppressed);
    }
    CameraController.setOpeningTask(controller, null);
  }
}
