/*
 * Runnable that calls onNotifyLampAnimation on each screen event listener registered with the
 * controller, in list order.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.CameraEventController;
import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;

import java.util.List;

public class NotifyLampAnimationTask implements Runnable {

  final CameraEventController controller;

  public NotifyLampAnimationTask(CameraEventController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    for (CameraScreenEventListener each : (List<CameraScreenEventListener>) CameraEventController.getListeners(controller)) {
      each.onNotifyLampAnimation();
    }
  }
}
