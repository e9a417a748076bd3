package unnamed;

import android.graphics.Color;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;

/**
 * Shows or hides filterIntensitySeekBar and marks intensityToggleButton red while it is shown.
 */
public class DebugToggleClickListener implements View.OnClickListener {
    final CameraTakeDebugLayer layer;

    public DebugToggleClickListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // Controls and button backgrounds are reset first, so flipping intensityBarShown starts from a
        // cleared state.
        CameraTakeDebugLayer.hideControlsFor(layer);
        CameraTakeDebugLayer.resetButtonBackgroundsFor(layer);

        layer.intensityBarShown = !layer.intensityBarShown;
        layer.filterIntensitySeekBar.setVisibility(layer.intensityBarShown ? View.VISIBLE : View.GONE);
        layer.intensityToggleButton.setBackgroundColor(layer.intensityBarShown ? Color.RED : Color.TRANSPARENT);

    }
}
