/*
 * Runnable that passes its stored auto-focus callback and focus rectangle to
 * HardwareCameraController.delegateAutoFocus for the given controller, so the request can be
 * queued and carried out when run.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraController;

public class AutoFocusTask implements Runnable {
  final HardwareCameraController controller;
  
  final Camera.AutoFocusCallback callback;
  
  final Rect focusArea;

  public AutoFocusTask(HardwareCameraController controller, Camera.AutoFocusCallback callback, Rect focusArea) {
    this.controller = controller;
    this.callback = callback;
    this.focusArea = focusArea;
  }

  @Override
  public void run() {
    HardwareCameraController.delegateAutoFocus(controller, callback, focusArea);
  }
}
