/*
 * Final action queued for an FFMpegEncoder: it flushes the codec, frees the native resources and
 * marks the encoder finished. Passing frame 0 to writeCodec drains output the codec still holds,
 * and each nonzero result is written to the muxer until writeCodec returns 0. Then the packet,
 * muxer and codec are released. Every buffer address that FFMpegWriteFrameAction put on the shared
 * queue is freed with MemoryUtil.free.
 */
package unnamed;

import com.linecorp.b612.android.utils.MemoryUtil;
import com.linecorp.foodcam.android.camera.record.video.encoder.FFMpegEncoder;

import java.util.concurrent.BlockingQueue;

import rx.functions.Action1;

public class FFMpegFinishAction implements Action1 {
    final FFMpegEncoder encoder;
    final BlockingQueue queue;

    public FFMpegFinishAction(FFMpegEncoder encoder, BlockingQueue queue) {
        this.encoder = encoder;
        this.queue = queue;
    }

    @Override
    public void call(Object o) {
        finish((Integer) o);
    }

    public void finish(Integer o) {
        // A frame pointer of 0 asks only for pending output; a nonzero result is treated as a
        // packet ready for the muxer.
        long result = FFMpegEncoder.getContext(encoder).handler.writeCodec(FFMpegEncoder.getContext(encoder).codecContext, 0, FFMpegEncoder.getContext(encoder).packet);
        while (0 != result) {
            FFMpegEncoder.getContext(encoder).handler.writeFrameIntoMuxer(FFMpegEncoder.getContext(encoder).muxerContext, FFMpegEncoder.getContext(encoder).packet);
            result = FFMpegEncoder.getContext(encoder).handler.writeCodec(FFMpegEncoder.getContext(encoder).codecContext, 0, FFMpegEncoder.getContext(encoder).packet);
        }

        FFMpegEncoder.getContext(encoder).handler.freePkt(FFMpegEncoder.getContext(encoder).packet);

        FFMpegEncoder.getContext(encoder).handler.closeAndFreeMuxer(FFMpegEncoder.getContext(encoder).muxerContext);
        FFMpegEncoder.getContext(encoder).handler.closeCodec(FFMpegEncoder.getContext(encoder).codecContext);

        // Locked on the queue because FFMpegWriteFrameAction adds addresses under the same
        // monitor; the queue is cleared so no address is freed twice.
        synchronized (queue) {
            for (Object address : queue) {
                MemoryUtil.free((long) address);
            }
            queue.clear();
        }

        // Setting finished ends the FFMpegQueueRunner loops and makes later write actions free
        // their buffer instead of encoding it.
        FFMpegEncoder.setFinished(encoder, true);
    }
}
