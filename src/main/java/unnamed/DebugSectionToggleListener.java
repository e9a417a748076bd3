package unnamed;

import android.graphics.Color;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;

/**
 * Shows or hides the blur group: the three lens buttons and the three blur seek bars. Marks
 * blurToggleButton red while the group is shown.
 */
public class DebugSectionToggleListener implements View.OnClickListener {
    final CameraTakeDebugLayer layer;

    public DebugSectionToggleListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // Reset runs before the flip. All six views follow the single blurControlsShown value.
        CameraTakeDebugLayer.hideControlsFor(layer);
        CameraTakeDebugLayer.resetButtonBackgroundsFor(layer);

        layer.blurControlsShown = !layer.blurControlsShown;

        layer.lensBlurOnButton.setVisibility(layer.blurControlsShown ? View.VISIBLE : View.GONE);
        layer.lensHalfBlurButton.setVisibility(layer.blurControlsShown ? View.VISIBLE : View.GONE);
        layer.lensBlurOffButton.setVisibility(layer.blurControlsShown ? View.VISIBLE : View.GONE);
        layer.blurPowerSeekBar.setVisibility(layer.blurControlsShown ? View.VISIBLE : View.GONE);
        layer.blurRadiusSeekBar.setVisibility(layer.blurControlsShown ? View.VISIBLE : View.GONE);
        layer.blurExcludeSizeSeekBar.setVisibility(layer.blurControlsShown ? View.VISIBLE : View.GONE);
        layer.blurToggleButton.setBackgroundColor(layer.blurControlsShown ? Color.RED : Color.TRANSPARENT);
    }
}
