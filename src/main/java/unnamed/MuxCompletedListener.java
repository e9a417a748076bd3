/*
 * Handles the end of video muxing: on completion it copies the muxed file to a new gallery file
 * name, registers it in the media store with the location and duration, cancels the muxer, clears
 * its temp files and signals that the video is saved. On error it shows a cancelable alert whose
 * retake button leads to the same saved signal; progress updates are ignored.
 */
package unnamed;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.record.video.MuxerCtrl;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;
import com.linecorp.foodcam.android.utils.FileUtils;
import com.linecorp.foodcam.android.utils.MediaStoreUtils;
import com.linecorp.foodcam.android.utils.SaveUtils;

import java.io.File;

public class MuxCompletedListener implements MuxerCtrl.OnMuxCompletedListener {
    final CameraController controller;
    final VideoCtrl videoCtrl;

    public MuxCompletedListener(CameraController controller, VideoCtrl videoCtrl) {
        this.controller = controller;
        this.videoCtrl = videoCtrl;
    }

    @Override
    public void onCompleted() {
        // The source file comes from the controller's video controller, while the duration below
        // is read from the VideoCtrl given to this listener.
        File saveFile = CameraController.accessVideoCtrl(this.controller).getVideoModel().getSaveFile();
        String saveNewVideoFileName = SaveUtils.getSaveNewVideoFileName();
        FileUtils.copy(saveFile, saveNewVideoFileName);
        long duration = this.videoCtrl.getVideoModel().getDuration();
        MediaStoreUtils.registerVideoAtGallery(CameraController.accessActivity(this.controller), saveNewVideoFileName, 0, CameraController.accessModel(this.controller).location, duration);
        MuxerCtrl.getInstance().cancel();
        MuxerCtrl.getInstance().clearTempFiles(System.currentTimeMillis());
        CameraController.accessEventController(this.controller).notifyVideoSaved();
    }

    @Override
    public void onError() {
        new CustomAlertDialog.Builder(CameraController.accessActivity(this.controller)).setMessage(R.string.camera_video_save_err).setPositiveButton(R.string.camera_retake, new VideoSaveErrorListener(this)).setCancelable(true).show();
    }

    @Override
    public void onUpdate(int progress, int total) {
    }
}
