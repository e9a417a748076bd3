/*
 * Retake button handler of the video-save error dialog; it sends the same video-saved notice as a
 * successful mux completion, reached through the mux listener's controller.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.camera.controller.CameraController;

class VideoSaveErrorListener implements DialogInterface.OnClickListener {
    final MuxCompletedListener muxListener;

    VideoSaveErrorListener(MuxCompletedListener muxListener) {
        this.muxListener = muxListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        CameraController.accessEventController(this.muxListener.controller).notifyVideoSaved();
    }
}
