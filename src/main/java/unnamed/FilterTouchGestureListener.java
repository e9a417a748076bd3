package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterEditFilterTouchListener;

/** The Class FilterTouchGestureListener. */
public class FilterTouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    final PhotoEndCenterEditFilterTouchListener listener;

    /**
     * Instantiates a new filter touch gesture listener.
     *
     * @param listener the filter touch listener
     */
    public FilterTouchGestureListener(
        PhotoEndCenterEditFilterTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Single taps are consumed without any action.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    /**
     * A long press shows the original image; nothing in this listener sets it back to hidden.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        PhotoEndCenterEditFilterTouchListener.setOriginalImageVisible(listener, true);
    }
}
