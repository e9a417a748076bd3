package unnamed;

import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterEditFilterTouchListener;

/**
 * Runnable that makes the original image visible on the given filter touch listener; it never
 * hides it.
 */
public class FilterTouchShowRunnable implements Runnable {

    final PhotoEndCenterEditFilterTouchListener listener;

    /**
     * Instantiates a new filter touch show runnable.
     *
     * @param listener the filter touch listener
     */
    public FilterTouchShowRunnable(
        PhotoEndCenterEditFilterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PhotoEndCenterEditFilterTouchListener.setOriginalImageVisible(listener, true);
    }
}
