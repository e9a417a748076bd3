/*
 * Queued action that encodes one raw frame held at a native buffer address. If the encoder has
 * already finished, the buffer is freed at once. Otherwise a frame is built over the buffer and
 * encoded, any resulting packet goes to the muxer, and the address is queued for
 * FFMpegFinishAction to free later.
 */
package unnamed;

import com.linecorp.b612.android.utils.MemoryUtil;
import com.linecorp.foodcam.android.camera.record.video.encoder.FFMpegEncoder;

import java.util.concurrent.BlockingQueue;

import rx.functions.Action1;

public class FFMpegWriteFrameAction implements Action1 {
    final FFMpegEncoder encoder;
    final long bufferAddress;
    final int frameFlags;
    final BlockingQueue queue;

    public FFMpegWriteFrameAction(FFMpegEncoder encoder, long bufferAddress, int frameFlags, BlockingQueue queue) {
        this.encoder = encoder;
        this.bufferAddress = bufferAddress;
        this.frameFlags = frameFlags;
        this.queue = queue;
    }

    @Override
    public void call(Object index) {
        writeFrame((Integer)index);
    }

    public void writeFrame(Integer index) {
        if (FFMpegEncoder.isFinished(encoder)) {
            MemoryUtil.free(bufferAddress);
        } else {
            // The frame uses the context's width and height with the caller's flags; it is
            // released with freeFrameWithoutBuffer, while the address waits in the queue until
            // finish.
            long frame = FFMpegEncoder.getContext(encoder).handler.allocFrameWithBuffer(FFMpegEncoder.getContext(encoder).width, FFMpegEncoder.getContext(encoder).height, 0, frameFlags, bufferAddress);
            // A nonzero writeCodec result is written to the muxer; a zero result writes nothing
            // for this frame.
            if (0 != FFMpegEncoder.getContext(encoder).handler.writeCodec(FFMpegEncoder.getContext(encoder).codecContext, frame, FFMpegEncoder.getContext(encoder).packet)) {
                FFMpegEncoder.getContext(encoder).handler.writeFrameIntoMuxer(FFMpegEncoder.getContext(encoder).muxerContext, FFMpegEncoder.getContext(encoder).packet);
            }

            synchronized (queue) {
                queue.add(bufferAddress);
            }
            FFMpegEncoder.getContext(encoder).handler.freeFrameWithoutBuffer(frame);
        }
    }
}
