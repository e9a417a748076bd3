/*
 * Mux listener whose completion, error and progress callbacks all do nothing, for use where no
 * reaction is wanted.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.MuxerCtrl;

public final class NoOpMuxListener implements MuxerCtrl.OnMuxCompletedListener {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onUpdate(int progressStart, int progressEnd) {

    }
}
