/*
 * Detects a one-finger downward swipe on the photo-end pager and reports it to the pager's
 * vertical swipe listener. A down event records a start point only when the pager allows swiping
 * down. Moves cancel the gesture, and the up event decides whether to fire.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.photoend.view.PhotoEndViewPager;

public class SwipeDownTouchListener implements View.OnTouchListener
{
    /**
     * The start point is null when no gesture is being tracked. handleMove and handleUp both clear
     * it.
     */
    private PointF startPoint;

    final PhotoEndViewPager pager;

    public SwipeDownTouchListener(PhotoEndViewPager pager)
    {
        this.pager = pager;
    }

    public void handleDown(MotionEvent event) {
        if (this.pager.canSwipeDown()) {
            this.startPoint = new PointF(event.getX(), event.getY());
        }
    }

    public void handleMove(MotionEvent event) {
        if ((this.startPoint == null) || (event.getPointerCount() != 1)) {
            return;
        }
        // A sideways drift of more than 120 px, or any move above the start, cancels the gesture.
        if (Math.abs(this.startPoint.x - event.getX()) > 120.0F) {
            this.startPoint = null;
        } else if (event.getY() < this.startPoint.y) {
            this.startPoint = null;
        }
    }

    public void handleUp(MotionEvent event) {
        if (this.startPoint != null) {
            float xGap = Math.abs(event.getX() - this.startPoint.x);
            float yGap = Math.abs(event.getY() - this.startPoint.y);
            // From (100,100) to (130,200), yGap is 100 > 50 and 100/30 ≈ 3.3 > 0.6, so it fires.
            // An xGap of 0 gives Infinity, which passes.
            if ((yGap > 50.0F) && (yGap / xGap > 0.6F) && this.pager.canSwipeDown() &&
                    (this.pager.verticalSwipeListener != null)) {
                this.pager.verticalSwipeListener.onSwipeDown();
            }
            this.startPoint = null;
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Events with more than one pointer return false and are not consumed.
        if (event.getPointerCount() != 1) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                handleDown( event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleMove( event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                handleUp( event);
                return true;
        }

        // All other single-pointer actions are also consumed.
        return( true );
    }
}
