/*
 * Swallows every touch on the view it is attached to by always returning true, so each event
 * counts as handled at that view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;

public class TouchConsumeListener implements View.OnTouchListener {
    final CameraBottomButtonsLayer layer;

    public TouchConsumeListener(CameraBottomButtonsLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
