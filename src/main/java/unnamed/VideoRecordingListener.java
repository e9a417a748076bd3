/*
 * Mirrors recording events into the camera model: progress stores the elapsed time and forwards
 * it, and finishing sends a take event, stores the recording's capture bitmap as the taken bitmap,
 * clears isVideoRecording and signals the end of recording.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.infra.log.GrowthyClient;

public class VideoRecordingListener implements VideoCtrl.OnRecordingListener {
    final CameraController controller;

    public VideoRecordingListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgress(long videoTime) {
        CameraController.accessModel(this.controller).videoTime = videoTime;
        CameraController.accessEventController(this.controller).notifyRecordProgress(videoTime);
    }

    @Override
    public void onRecordingFinish() {
        GrowthyClient.sendEventTake(CameraController.accessActivity(this.controller), CameraController.accessModel(this.controller));
        CameraController.accessModel(this.controller).setTakenBitmap(CameraController.accessVideoCtrl(this.controller).getVideoModel().getCaptureBitmap());
        // The flag is cleared before notifyRecordEnd, so listeners already see recording as
        // stopped.
        CameraController.accessModel(this.controller).isVideoRecording = false;
        CameraController.accessEventController(this.controller).notifyRecordEnd();
    }
}
