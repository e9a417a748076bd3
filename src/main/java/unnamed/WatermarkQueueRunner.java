package unnamed;

import com.linecorp.foodcam.android.camera.record.video.encoder.FFMpegWatermarkEncoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Worker loop that runs Runnable tasks from a shared queue one at a time, in arrival order. It
 * stops when its thread is interrupted or the watermark encoder reports finished.
 */
public class WatermarkQueueRunner implements Runnable {
    final FFMpegWatermarkEncoder encoder;
    final LinkedBlockingQueue queue;

    public WatermarkQueueRunner(FFMpegWatermarkEncoder encoder, LinkedBlockingQueue queue) {
        this.encoder = encoder;
        this.queue = queue;
    }

    @Override
    public void run() {
        final Thread thread = Thread.currentThread();
        while (!thread.isInterrupted() && !FFMpegWatermarkEncoder.isFinished(encoder)) {
            try {
                // The one-minute poll limits how long an idle runner waits before checking the
                // finished flag again; an exception thrown by a task ends the loop.
                Runnable task = (Runnable) queue.poll(1, TimeUnit.MINUTES);
                if (task != null) {
                    task.run();
                }
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
