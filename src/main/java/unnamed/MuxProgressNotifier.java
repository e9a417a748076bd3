/*
 * Runnable that carries one progress range from VideoMuxTask to the muxer's listener. It is posted
 * to the main handler, and the listener is looked up when it runs rather than when it is created.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.MuxerCtrl;

class MuxProgressNotifier implements Runnable {
    final VideoMuxTask task;
    final int progressStart;
    final int progressEnd;

    MuxProgressNotifier(VideoMuxTask task, int progressStart, int progressEnd) {
        this.task = task;
        this.progressStart = progressStart;
        this.progressEnd = progressEnd;
    }

    @Override
    public void run() {
        MuxerCtrl.getListener(task.muxer).onUpdate(progressStart, progressEnd);
    }
}
