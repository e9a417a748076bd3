package unnamed;

import com.linecorp.foodcam.android.camera.record.video.encoder.FFMpegWatermarkEncoder;

/**
 * Encodes one watermarked native frame. It gives the frame the next sequential pts from the
 * encoder's frame counter, encodes it and frees it, then writes a packet to the muxer when
 * writeCodec returned nonzero.
 */
public class WatermarkWriteFrameTask implements Runnable {
    final FFMpegWatermarkEncoder encoder;
    final long framePtr;

    public WatermarkWriteFrameTask(FFMpegWatermarkEncoder encoder, long framePtr) {
        this.encoder = encoder;
        this.framePtr = framePtr;
    }

    @Override
    public void run() {
        // The pts is the number of frames written before this one, so frames get 0, 1, 2 and so on
        // in the order these tasks run.
        FFMpegWatermarkEncoder.getContext(encoder).ffmpegHandler.updateFramePts(framePtr, FFMpegWatermarkEncoder.getContext(encoder).frameCount);
        FFMpegWatermarkEncoder.getContext(encoder).frameCount++;
        long size = FFMpegWatermarkEncoder.getContext(encoder).ffmpegHandler.writeCodec(FFMpegWatermarkEncoder.getContext(encoder).codecContext, framePtr, FFMpegWatermarkEncoder.getContext(encoder).packet);
        // The frame is freed right after writeCodec, before the muxer write and whatever the
        // returned size.
        FFMpegWatermarkEncoder.getContext(encoder).ffmpegHandler.freeFrame(framePtr);
        if (0 != size) {
            FFMpegWatermarkEncoder.getContext(encoder).ffmpegHandler.writeFrameIntoMuxer(FFMpegWatermarkEncoder.getContext(encoder).muxerContext, FFMpegWatermarkEncoder.getContext(encoder).packet);
        }
    }
}
