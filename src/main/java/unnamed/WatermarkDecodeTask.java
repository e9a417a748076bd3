/*
 * Performs one decode step of the watermark pipeline. While the shared FrameState has not recorded
 * end of stream, it reads from the decoder and skips zero results. It then stores the frame's pts
 * and value in FrameState and passes it to processFrame; at the decoder's end marker it reuses the
 * last stored value. Once end of stream is recorded, a later run closes the decoder, registers
 * DecodeEndCallback with the encoder and shuts down both executors.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.encoder.ApplyVideoWatermark;

public final class WatermarkDecodeTask implements Runnable {
    final WatermarkSession context;
    final int index;

    public WatermarkDecodeTask(WatermarkSession context, int index){
        this.context = context;
        this.index = index;
    }

    @Override
    public void run() {
        if (!context.frameState.endOfStream) {
            long frameIndex = 0;
            boolean endOfStream = false;
            while (!endOfStream) {
                frameIndex = context.handler.readFromDecoder(context.decoderHandle);
                // A result of -1 marks the end; the last stored frame is then processed again,
                // this time with endOfStream set.
                endOfStream = -1 == frameIndex;
                if (endOfStream) {
                    frameIndex = context.frameState.frameIndex;
                }
                // A zero means no frame this time, so the loop reads again, unless end of stream
                // was also reached.
                if (0 == frameIndex) {
                    continue;
                }

                context.frameState.framePts = context.handler.getFramePts(frameIndex);
                context.frameState.frameIndex = frameIndex;
                context.frameState.endOfStream = endOfStream;
                ApplyVideoWatermark.processFrame(context, index);
                break;
            }

            // Reached only when the stream ended before any frame was stored, so no frame could
            // carry the end flag.
            if (endOfStream && 0 == frameIndex) {
                ApplyVideoWatermark.onDecodeEnd(context, index);
            }
        } else {
            context.handler.closeDecoder(context.decoderHandle);

            context.encoder.onEndEncoding(new DecodeEndCallback(this));
            context.loadService.shutdown();
            context.encodeService.shutdown();
        }
    }
}
