/*
 * Finishes an FFMpegWatermarkEncoder run, using the native handles kept in its context. It calls
 * writeCodec with 0L as the second argument over and over, writing each returned packet to the
 * muxer, until writeCodec returns 0. It then frees the packet, closes the muxer and codec, and
 * frees the sws context, in that order. Only after that does it mark the encoder stopped and run
 * onFinished, so the callback sees the stopped flag already set and every handle released.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.encoder.FFMpegWatermarkEncoder;

public class EncodeFinishTask implements Runnable {
    final FFMpegWatermarkEncoder encoder;
    final Runnable onFinished;

    public EncodeFinishTask(FFMpegWatermarkEncoder encoder, Runnable onFinished) {
        this.encoder = encoder;
        this.onFinished = onFinished;
    }

    @Override
    public void run() {
        // Drain the remaining encoded packets into the muxer, then release the native resources.
        for(long result = FFMpegWatermarkEncoder.getContext(this.encoder).ffmpegHandler.writeCodec(FFMpegWatermarkEncoder.getContext(this.encoder).codecContext, 0L, FFMpegWatermarkEncoder.getContext(this.encoder).packet); 0L != result; result = FFMpegWatermarkEncoder.getContext(this.encoder).ffmpegHandler.writeCodec(FFMpegWatermarkEncoder.getContext(this.encoder).codecContext, 0L, FFMpegWatermarkEncoder.getContext(this.encoder).packet)) {
            FFMpegWatermarkEncoder.getContext(this.encoder).ffmpegHandler.writeFrameIntoMuxer(FFMpegWatermarkEncoder.getContext(this.encoder).muxerContext, FFMpegWatermarkEncoder.getContext(this.encoder).packet);
        }

        FFMpegWatermarkEncoder.getContext(this.encoder).ffmpegHandler.freePkt(FFMpegWatermarkEncoder.getContext(this.encoder).packet);
        FFMpegWatermarkEncoder.getContext(this.encoder).ffmpegHandler.closeAndFreeMuxer(FFMpegWatermarkEncoder.getContext(this.encoder).muxerContext);
        FFMpegWatermarkEncoder.getContext(this.encoder).ffmpegHandler.closeCodec(FFMpegWatermarkEncoder.getContext(this.encoder).codecContext);
        FFMpegWatermarkEncoder.getContext(this.encoder).ffmpegHandler.freeSwsContext(FFMpegWatermarkEncoder.getContext(this.encoder).swsContext);
        FFMpegWatermarkEncoder.setStopped(this.encoder, true);
        this.onFinished.run();
    }
}
