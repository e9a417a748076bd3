/*
 * Runnable posted to the main handler on a mux failure; it reports the error to the muxer's
 * current listener.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.MuxerCtrl;

class MuxErrorNotifier implements Runnable {
    final VideoMuxTask task;

    MuxErrorNotifier(VideoMuxTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        MuxerCtrl.getListener(task.muxer).onError();
        // Swapping in the NULL listener means progress updates still queued after the error reach
        // no one.
        MuxerCtrl.setListener(task.muxer, MuxerCtrl.OnMuxCompletedListener.NULL);
    }
}
