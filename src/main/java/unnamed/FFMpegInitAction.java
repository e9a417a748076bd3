/*
 * Queued action that runs FFMpegEncoder.prepareEncoder with the width, height and bitrate captured
 * at construction, whenever a queue runner calls it. The Integer argument is the runner's index
 * and is not read.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.encoder.FFMpegEncoder;

import rx.functions.Action1;

public class FFMpegInitAction implements Action1 {
    final FFMpegEncoder encoder;
    final int width;
    final int height;
    final int bitrate;

    public FFMpegInitAction(FFMpegEncoder encoder, int width, int height, int bitrate) {
        this.encoder = encoder;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    @Override
    public void call(Object index) {
        prepareEncoder((Integer)index);
    }

    public void prepareEncoder(Integer index) {
        FFMpegEncoder.prepareEncoder(encoder, width, height, bitrate);
    }
}
