/*
 * Runnable that tells the AVC surface encoder's observer that encoding has completed, on whichever
 * thread runs this task.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.video.encoder.AvcSurfaceEncoder;

public class EncoderCompleteNotifier implements Runnable {
    final AvcSurfaceEncoder encoder;

    public EncoderCompleteNotifier(AvcSurfaceEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        AvcSurfaceEncoder.getObserver(encoder).onCompleted();
    }
}
