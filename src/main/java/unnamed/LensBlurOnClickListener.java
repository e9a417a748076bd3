/*
 * Debug click handler that switches the shared blur parameters to full lens mode and updates the
 * three lens buttons to match.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

/**
 * Selects full lens blur and highlights lensBlurOnButton as the only red button of the three.
 */
public class LensBlurOnClickListener implements View.OnClickListener {
    final CameraTakeDebugLayer layer;

    public LensBlurOnClickListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // Both flags are written, so a lensHalf left true by the half-blur button is reset to
        // false here.
        FilterOasisParam.blurParam.lens = true;
        FilterOasisParam.blurParam.lensHalf = false;

        // All three backgrounds are written, so the previous selection loses its red.
        layer.lensBlurOnButton.setBackgroundColor(Color.RED);
        layer.lensHalfBlurButton.setBackgroundColor(Color.TRANSPARENT);
        layer.lensBlurOffButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
