/*
 * Worker loop that runs Action1 tasks from a shared queue in arrival order, giving each one this
 * runner's fixed index. It stops when the thread is interrupted or the encoder is marked finished.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.encoder.FFMpegEncoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class FFMpegQueueRunner implements Runnable {
    final FFMpegEncoder encoder;
    final LinkedBlockingQueue queue;
    final Integer index;

    public FFMpegQueueRunner(FFMpegEncoder encoder, LinkedBlockingQueue queue, Integer index) {
        this.encoder = encoder;
        this.queue = queue;
        this.index = index;
    }

    @Override
    public void run() {
        final Thread thread = Thread.currentThread();
        while (!thread.isInterrupted() && !FFMpegEncoder.isFinished(encoder)) {
            try {
                // Waits at most one minute, so an idle runner checks the finished flag again at
                // least that often; a null result just loops.
                Action1 task = (Action1) queue.poll(1, TimeUnit.MINUTES);
                if (task != null) {
                    task.call(index);
                }
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
