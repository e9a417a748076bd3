/*
 * Runnable that logs an auto-focus timeout warning and then calls cancelAutoFocus on the stored
 * hardware camera controller.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraController;

public class AutoFocusTimeoutTask implements Runnable {
  final HardwareCameraController controller;

  public AutoFocusTimeoutTask(HardwareCameraController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    HardwareCameraController.LOG.warn("auto focus timeout!");
    controller.cancelAutoFocus();
  }
}
