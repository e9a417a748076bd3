/*
 * Pulls encoded output from the AVC surface encoder's MediaCodec and passes each buffer to the
 * encoder's observer as an EncodingInfo. One pass keeps dequeuing until the codec returns a
 * negative status or a buffer carries the end-of-stream flag. A format change stores the new
 * output format, and later EncodingInfo objects carry it. Any Throwable is printed and ends the
 * pass.
 */
package unnamed;

import android.media.MediaCodec;

import com.linecorp.foodcam.android.camera.record.video.encoder.AvcSurfaceEncoder;
import com.linecorp.foodcam.android.camera.record.video.encoder.EncodingInfo;

import java.nio.ByteBuffer;

public class EncoderDrainTask implements Runnable {
    final AvcSurfaceEncoder encoder;
    final boolean blocking;

    public EncoderDrainTask(AvcSurfaceEncoder encoder, boolean blocking) {
        this.encoder = encoder;
        this.blocking = blocking;
    }

    @Override
    public void run() {
        try {
            ByteBuffer[] encoderOutputBuffers = AvcSurfaceEncoder.getCodec(encoder).getOutputBuffers();

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // A timeout of -1 makes dequeueOutputBuffer wait indefinitely for output; 0 returns at
            // once with a negative status when nothing is ready.
            int encoderStatus = AvcSurfaceEncoder.getCodec(encoder).dequeueOutputBuffer(bufferInfo, blocking ? -1L : 0L);
            // A format change comes back as a negative status, so the loop below does not start in
            // a pass that began with one.
            if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                AvcSurfaceEncoder.setOutputFormat(encoder, AvcSurfaceEncoder.getCodec(encoder).getOutputFormat());
            }

            while (encoderStatus >= 0) {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];

                // A buffer with a negative timestamp reuses the last one stored, so the observer
                // never sees a negative value; for example, -1 after 33000 becomes 33000.
                if (0 > bufferInfo.presentationTimeUs) {
                    bufferInfo.presentationTimeUs = AvcSurfaceEncoder.getLastPresentationTimeUs(encoder);
                }

                AvcSurfaceEncoder.setLastPresentationTimeUs(encoder, bufferInfo.presentationTimeUs);
                EncodingInfo encodingInfo = new EncodingInfo(encodedData, bufferInfo, AvcSurfaceEncoder.getOutputFormat(encoder));
                AvcSurfaceEncoder.getObserver(encoder).onNext(encodingInfo);

                boolean isEnd = encodingInfo.isEnd();

                // The buffer goes back to the codec as soon as onNext returns, so isEnd is read
                // before release while the EncodingInfo still refers to it.
                AvcSurfaceEncoder.getCodec(encoder).releaseOutputBuffer(encoderStatus, false);

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }

                // After the observer has seen an end buffer, wait indefinitely for further output;
                // otherwise poll without waiting.
                encoderStatus = AvcSurfaceEncoder.getCodec(encoder).dequeueOutputBuffer(bufferInfo, isEnd ? -1L : 0L);
                if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    AvcSurfaceEncoder.setOutputFormat(encoder, AvcSurfaceEncoder.getCodec(encoder).getOutputFormat());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
