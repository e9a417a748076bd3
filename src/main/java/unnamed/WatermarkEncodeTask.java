/*
 * Runnable that calls FFMpegWatermarkEncoder.prepareEncoder with the output path, frame size,
 * bitrate, frame rate, start time and duration captured at construction. Capturing the values lets
 * preparation be handed to another thread and run later.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.encoder.FFMpegWatermarkEncoder;
import com.linecorp.foodcam.android.infra.model.Size;

public class WatermarkEncodeTask implements Runnable {
    final FFMpegWatermarkEncoder encoder;
    final String path;
    final Size size;
    final int bitrate;
    final int frameRate;
    final int startTime;
    final int duration;

    public WatermarkEncodeTask(FFMpegWatermarkEncoder encoder, String path, Size size, int bitrate, int frameRate, int startTime, int duration) {
        this.encoder = encoder;
        this.path = path;
        this.size = size;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.startTime = startTime;
        this.duration = duration;
    }

    @Override
    public void run() {
        FFMpegWatermarkEncoder.prepareEncoder(encoder, path, size, bitrate, frameRate, startTime, duration);
    }
}
