/*
 * A gesture listener that consumes single-tap-up events and does no other work.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.linecorp.foodcam.android.photoend.widget.BlurOutFocusView;

public class BlurTapGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final BlurOutFocusView        blurView;

    public BlurTapGestureListener( BlurOutFocusView view )
    {
        blurView = view;
    }

    /**
     * Returning true reports the tap as handled.
     */
    @Override
    public boolean onSingleTapUp( MotionEvent e)
    {
        return true;
    }
}
