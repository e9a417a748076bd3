package unnamed;

import android.os.Handler;
import android.os.Message;

import com.linecorp.foodcam.android.infra.android.CustomGestureDetector;

/**
 * Runs the delayed steps of CustomGestureDetector: messages posted to it arrive later, and their
 * what value selects show-press, long-press or confirmed single tap.
 */
public class GestureHandler extends Handler {

    final CustomGestureDetector detector;

    /**
     * This constructor uses the Looper of the thread that creates it.
     */
    public GestureHandler(CustomGestureDetector detector) {
        this.detector = detector;
    }

    /**
     * Here messages are delivered on the Looper of the given handler, whose thread may differ from
     * the constructing thread.
     */
    public GestureHandler(CustomGestureDetector detector, Handler handler) {
        super(handler.getLooper());
        this.detector = detector;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // show press
                CustomGestureDetector.getListener(detector).onShowPress(CustomGestureDetector.getCurrentDownEvent(detector));
                break;
            case 2:
                // long press
                CustomGestureDetector.dispatchLongPress(detector);
                break;
            case 3:
                // single tap confirmed once no double tap followed
                if (CustomGestureDetector.getDoubleTapListener(detector) != null && !CustomGestureDetector.isStillDown(detector)) {
                    CustomGestureDetector.getDoubleTapListener(detector).onSingleTapConfirmed(CustomGestureDetector.getCurrentDownEvent(detector));
                }
                break;
            default:
                // Any what value other than 1, 2 or 3 fails fast.
                throw new RuntimeException("Unknown message " + message);
        }
    }
}
