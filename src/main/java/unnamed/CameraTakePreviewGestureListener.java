package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.view.CameraTakePreviewTouchListener;

/**
 * A tap on the preview focuses there and shows the exposure bar; in 1:1 a tap on the masked bands
 * is ignored.
 */
public class CameraTakePreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CameraTakePreviewTouchListener listener;

    public CameraTakePreviewGestureListener(CameraTakePreviewTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (CameraTakePreviewTouchListener.getCameraModel(listener).getAspectRatio() == AspectRatioType.ONE_TO_ONE
                && CameraTakePreviewTouchListener.getPreviewLayer(listener).isOneToOneHideRect(e)) {
            return true;
        }
        CameraTakePreviewTouchListener.requestFocusAt(listener, e);
        CameraTakePreviewTouchListener.requestBrightnessSeekbar(listener, e);
        return true;
    }
}
