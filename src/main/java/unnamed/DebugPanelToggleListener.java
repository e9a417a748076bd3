package unnamed;

import android.graphics.Color;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;

/**
 * Shows or hides the sharpen seek bars (seekBar5 and seekBar6) together and marks button2 red
 * while they are shown.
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

        layer.debugFlag2 = !layer.debugFlag2;

        layer.seekBar5.setVisibility(layer.debugFlag2 ? View.VISIBLE : View.GONE);
        layer.seekBar6.setVisibility(layer.debugFlag2 ? View.VISIBLE : View.GONE);

        layer.button2.setBackgroundColor(layer.debugFlag2 ? Color.RED : Color.TRANSPARENT);
    }
}
