/*
 * Handler that runs VideoEncoder steps on the looper of the thread that created it. It holds the
 * encoder only through a WeakReference, so pending messages do not keep the encoder alive. Message
 * 1 runs the finish step and then quits the current looper, ending that thread's message loop.
 * Message 2 runs a drain step, and any other code throws. If the encoder has already been
 * collected, the message is logged and dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.linecorp.foodcam.android.camera.record.video.encoder.VideoEncoder;

import java.lang.ref.WeakReference;

public class EncoderHandler extends Handler {
    private WeakReference<VideoEncoder> encoderRef;

    public EncoderHandler(VideoEncoder encoder) {
        this.encoderRef = new WeakReference<VideoEncoder>(encoder);
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        Object obj = message.obj;
        VideoEncoder encoder = this.encoderRef.get();
        if (encoder == null) {
            Log.w("VideoEncoder", "EncoderHandler.handleMessage: encoder is null");
        } else {
            switch (what) {
                case 1:
                    VideoEncoder.runFinish(encoder);
                    Looper.myLooper().quit();
                    break;
                case 2:
                    VideoEncoder.runDrain(encoder);
                    break;
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }

    }
}
