package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterEditBlurTouchListener;

/** The Class BlurTouchGestureListener. */
public class BlurTouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    final PhotoEndCenterEditBlurTouchListener listener;

    /**
     * Instantiates a new blur touch gesture listener.
     *
     * @param listener the blur touch listener
     */
    public BlurTouchGestureListener(
        PhotoEndCenterEditBlurTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Returning true marks the single tap as handled; every other gesture keeps the
     * SimpleOnGestureListener default.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
