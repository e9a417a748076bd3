/*
 * Opens the back camera asynchronously unless the hosting activity is finishing: it wraps a
 * CameraOpenCommand in a serial async task, stores that task on the controller and runs it on the
 * shared camera executor.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.controller.camerasub.CameraIdGetter;
import com.linecorp.foodcam.android.utils.ActivityUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandySerialAsyncTaskEx;
import com.linecorp.foodcam.android.utils.concurrent.RunnableSafely;
import com.linecorp.foodcam.android.utils.concurrent.ThreadingPolicy;

public class CameraStartRunnable extends RunnableSafely {
    final CameraController controller;

    public CameraStartRunnable(CameraController controller) {
        this.controller = controller;
    }

    @Override // com.linecorp.foodcam.android.utils.concurrent.RunnableSafely
    public void runSafely() {
        // A finishing activity gets only a warning log, so no open task is created or stored.
        if (ActivityUtils.isFinishing(CameraController.accessActivity(this.controller))) {
            CameraController.LOG.warn("onCameraOpenError: finished " + CameraController.accessActivity(this.controller));
            return;
        }
        int backCameraId = CameraIdGetter.getBackCameraId();
        // The task is stored on the controller before it is started, so the controller can already
        // reach it while the open runs.
        CameraController.setOpeningTask(this.controller, new HandySerialAsyncTaskEx(new CameraOpenCommand(this.controller, backCameraId, null)));
        CameraController.accessOpeningTask(this.controller).executeOnExecutor(ThreadingPolicy.CAMERA_EXECUTOR, new Void[0]);
    }
}
