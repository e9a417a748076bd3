/*
 * Handles the end of a hardware auto-focus run. It marks the hardware controller ready to focus
 * again, informs the focus layer, and records success or failure in the model's focus status. It
 * then re-arms a delayed handler message and takes a pending picture if one was requested.
 */
package unnamed;

import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.infra.config.AppConfig;

/**
 * Handles the result of a camera auto-focus request.
 */
public final class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
  final CameraController controller;
  
  private CameraAutoFocusCallback(CameraController controller) {
    this.controller = controller;
  }

  public CameraAutoFocusCallback(CameraController controller, CameraControllerAccessTag tag) {
    this(controller);
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    CameraController.accessHardwareController(controller).setReadyToFocus(true);
    if (AppConfig.isDebug()) {
      CameraController.LOG.debug(String.format("=== OnAutoFocusListener at thread(= %s), success (%s), isFocused (= %s)",
          Thread.currentThread().getName(), Boolean.valueOf(success), CameraController.accessModel(controller).focusStatus));
    }

    if (controller.getHardwareParameters() != null) {
      if (controller.getHardwareParameters().autoFocusSupported) {
        // The focus layer is told only when hardware parameters exist and report auto-focus
        // support; the focus status below is updated in every case.
        controller.focusLayer.onAutoFocus(success);
      }
    }

    CameraController.accessModel(controller).focusStatus = success ? CameraModel.FocusStatus.FOCUS_SUCCESS
        : CameraModel.FocusStatus.FOCUS_FAILED;

    // Reschedule the timeout message
    controller.continuousFocusHandler.removeMessages(40);
    // Removing message 40 first leaves at most one copy queued, so each focus result moves it to
    // 5000 ms after the latest result.
    controller.continuousFocusHandler.sendEmptyMessageDelayed(40, 5000L);

    if (CameraController.accessModel(controller).takeAfterAutoFocus) {
      // The flag is cleared before the capture, so a later focus result does not take a second
      // picture.
      CameraController.accessModel(controller).takeAfterAutoFocus = false;
      controller.takePictureInternal();
    }
  }
}
