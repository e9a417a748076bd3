package unnamed;

/**
 * Told by SwipeDownTouchListener when the photo pager is swiped down.
 */
public interface SwipeDownListener {
    void onSwipeDown();
}
