package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraAgreementLayer;

/**
 * The layer's state is never checked, so blocking is unconditional. Because ACTION_DOWN is
 * consumed too, this view also gets the rest of each gesture.
 */
public class AgreementTouchBlocker implements View.OnTouchListener {
    final CameraAgreementLayer agreementLayer;

    public AgreementTouchBlocker(CameraAgreementLayer layer) {
        this.agreementLayer = layer;
    }

    // Consumes every touch so it does not reach the views underneath.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
