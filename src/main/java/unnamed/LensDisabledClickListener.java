/*
 * Debug click handler that turns lens blur off in the shared blur parameters and moves the red
 * highlight to the off button.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

/**
 * Turns lens blur off and highlights lensBlurOffButton.
 */
public class LensDisabledClickListener implements View.OnClickListener {
    final CameraTakeDebugLayer layer;

    public LensDisabledClickListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // Only lens is cleared and lensHalf keeps its last value; choosing full blur later sets it
        // to false, and choosing half sets it to true.
        FilterOasisParam.blurParam.lens = false;
        layer.lensBlurOnButton.setBackgroundColor(Color.TRANSPARENT);
        layer.lensHalfBlurButton.setBackgroundColor(Color.TRANSPARENT);
        layer.lensBlurOffButton.setBackgroundColor(Color.RED);
    }
}
