/*
 * Touch listener that dims a view to 0.5 alpha while it is pressed. It restores full opacity on
 * release, on cancel, or when the finger moves outside the view's area.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.utils.SetAlphaHelper;
import com.linecorp.foodcam.android.utils.TouchHelper;

public final class PressAlphaTouchListener implements View.OnTouchListener {
    public PressAlphaTouchListener() {}

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                SetAlphaHelper.setAlpha(view, 0.5F);
                break;
            }

            case MotionEvent.ACTION_CANCEL: 
            case MotionEvent.ACTION_UP: {
                SetAlphaHelper.setAlpha(view, 1F);
                break;
            }
            
            // Moving back inside the view does not dim it again; only a new ACTION_DOWN does.
            case MotionEvent.ACTION_MOVE: {
                if (!TouchHelper.containsViewArea(view, event)) {
                    SetAlphaHelper.setAlpha(view, 1F);
                }
            }
        }
        
        // Returning the view's own onTouchEvent result keeps its normal press and click handling.
        return view.onTouchEvent(event);
    }
}
