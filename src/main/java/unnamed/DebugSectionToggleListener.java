package unnamed;

import android.graphics.Color;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;

/**
 * Shows or hides the blur group: the three lens buttons and seekBar1 to seekBar3. Marks button3
 * red while the group is shown.
 */
public class DebugSectionToggleListener implements View.OnClickListener {
    final CameraTakeDebugLayer layer;

    public DebugSectionToggleListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // Reset runs before the flip. All six views follow the single debugFlag3 value.
        CameraTakeDebugLayer.hideControlsFor(layer);
        CameraTakeDebugLayer.resetButtonBackgroundsFor(layer);

        layer.debugFlag3 = !layer.debugFlag3;

        layer.button4.setVisibility(layer.debugFlag3 ? View.VISIBLE : View.GONE);
        layer.button5.setVisibility(layer.debugFlag3 ? View.VISIBLE : View.GONE);
        layer.button6.setVisibility(layer.debugFlag3 ? View.VISIBLE : View.GONE);
        layer.seekBar1.setVisibility(layer.debugFlag3 ? View.VISIBLE : View.GONE);
        layer.seekBar2.setVisibility(layer.debugFlag3 ? View.VISIBLE : View.GONE);
        layer.seekBar3.setVisibility(layer.debugFlag3 ? View.VISIBLE : View.GONE);
        layer.button3.setBackgroundColor(layer.debugFlag3 ? Color.RED : Color.TRANSPARENT);
    }
}
