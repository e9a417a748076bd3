/*
 * Runnable that asks VideoFileUtil to clear temporary video files using the cutoff time given at
 * construction, so the cleanup can be handed to any executor.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.utils.VideoFileUtil;
import com.linecorp.foodcam.android.camera.record.video.MuxerCtrl;

public class TempFilesCleaner implements Runnable  {
    final MuxerCtrl muxer;
    final long cutoffTime;

    public TempFilesCleaner(MuxerCtrl muxer, long cutoffTime) {
        this.muxer = muxer;
        this.cutoffTime = cutoffTime;
    }

    @Override
    public void run() {
        VideoFileUtil.clearTempFiles(cutoffTime);
    }
}
