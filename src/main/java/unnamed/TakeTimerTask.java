/*
 * One tick of the take-picture countdown: it decrements the model's timer count, reports it and
 * reposts the controller's timer runnable a second later, and at zero reports zero and starts
 * focus-and-take instead.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.utils.concurrent.MainHandler;

public class TakeTimerTask implements Runnable {
    final CameraController controller;

    public TakeTimerTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Starting from 2, the ticks report 1, then 0, then 0 again as the picture is taken.
        if (CameraController.accessModel(controller).takeTimerCount == 0) {
            CameraController.accessEventController(controller).notifyTakeTimerProgress(CameraController.accessModel(controller).takeTimerCount);
            CameraController.accessFocusAndTake(controller);
            return;
        }
        CameraController.accessModel(controller).takeTimerCount--;
        CameraController.accessEventController(controller).notifyTakeTimerProgress(CameraController.accessModel(controller).takeTimerCount);
        MainHandler.postDelayed(controller.takeTimerRunnable, 1000L);
    }
}
