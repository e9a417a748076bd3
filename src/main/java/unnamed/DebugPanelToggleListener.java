package unnamed;

import android.graphics.Color;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;

/**
 * Shows or hides the sharpen seek bars (sharpenSeekBar and unSharpenSeekBar) together and marks
 * sharpenToggleButton red while they are shown.
 */
public class DebugPanelToggleListener implements View.OnClickListener {
    final CameraTakeDebugLayer layer;

    public DebugPanelToggleListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // Reset runs before the flip. Other panels' flags are left unchanged here.
        CameraTakeDebugLayer.hideControlsFor(layer);
        CameraTakeDebugLayer.resetButtonBackgroundsFor(layer);

        layer.sharpenBarsShown = !layer.sharpenBarsShown;

        layer.sharpenSeekBar.setVisibility(layer.sharpenBarsShown ? View.VISIBLE : View.GONE);
        layer.unSharpenSeekBar.setVisibility(layer.sharpenBarsShown ? View.VISIBLE : View.GONE);

        layer.sharpenToggleButton.setBackgroundColor(layer.sharpenBarsShown ? Color.RED : Color.TRANSPARENT);
    }
}
