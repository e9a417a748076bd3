/*
 * Recording listener that ignores both progress updates and the recording-finished callback.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;

public final class NoOpRecordingListener implements VideoCtrl.OnRecordingListener {
    @Override
    public void onProgress(long nProgress) {

    }

    @Override
    public void onRecordingFinish() {

    }
}
