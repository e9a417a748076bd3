/*
 * Mutable box through which code can share or swap one FFMpegEncoder reference.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.encoder.FFMpegEncoder;

public class EncoderHolder {
    public FFMpegEncoder encoder;
}
