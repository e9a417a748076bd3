/*
 * Runnable that VideoMuxTask posts to the main handler to tell the muxer's listener that muxing
 * has completed.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.MuxerCtrl;

class MuxCompletedNotifier implements Runnable {
    final VideoMuxTask muxTask;

    MuxCompletedNotifier(VideoMuxTask muxTask) {
        this.muxTask = muxTask;
    }

    @Override
    public void run() {
        MuxerCtrl.getListener(muxTask.muxer).onCompleted();
    }
}
