package unnamed;

import android.graphics.Color;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;

/**
 * Shows or hides seekBar4 and marks button1 red while it is shown.
 */
public class DebugToggleClickListener implements View.OnClickListener {
    final CameraTakeDebugLayer layer;

    public DebugToggleClickListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // Controls and button backgrounds are reset first, so flipping debugFlag1 starts from a
        // cleared state.
        CameraTakeDebugLayer.hideControlsFor(layer);
        CameraTakeDebugLayer.resetButtonBackgroundsFor(layer);

        layer.debugFlag1 = !layer.debugFlag1;
        layer.seekBar4.setVisibility(layer.debugFlag1 ? View.VISIBLE : View.GONE);
        layer.button1.setBackgroundColor(layer.debugFlag1 ? Color.RED : Color.TRANSPARENT);

    }
}
