/*
 * Debug click handler that selects half lens blur in the shared blur parameters and moves the red
 * highlight to the half button.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

/**
 * Selects half lens blur and highlights lensHalfBlurButton as the only red button of the three.
 */
public class LensHalfBlurClickListener implements View.OnClickListener {
    final CameraTakeDebugLayer layer;

    public LensHalfBlurClickListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // Half mode needs lens on as well as lensHalf, so both are set; after the off button has
        // left lens false, this turns it back on.
        FilterOasisParam.blurParam.lens = true;
        FilterOasisParam.blurParam.lensHalf = true;

        // All three backgrounds are written, so only this button stays red.
        layer.lensBlurOnButton.setBackgroundColor(Color.TRANSPARENT);
        layer.lensHalfBlurButton.setBackgroundColor(Color.RED);
        layer.lensBlurOffButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
