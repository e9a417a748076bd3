/*
 * Turns debug seek bar progress into the exclude-blur size in FilterOasisParam.blurParam, then
 * rewrites the blur readout on the debug layer's blurToggleButton; the touch tracking callbacks do
 * nothing.
 */
package unnamed;

import android.widget.SeekBar;

import com.linecorp.foodcam.android.camera.model.DebugModel;
import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

public class BlurExcludeSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraTakeDebugLayer layer;

    public BlurExcludeSizeSeekBarListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is divided by the float 100f, so the result keeps its fraction: progress 50
        // gives 0.50.
        FilterOasisParam.blurParam.circleExcludeBlurSize = progress / 100f;
        // Each value is printed with two decimals, e.g. " blur:0.30,0.40,0.50".
        layer.blurToggleButton.setText(String.format(" blur:%.2f,%.2f,%.2f", DebugModel.blurPower,
                FilterOasisParam.blurParam.circleRadius, FilterOasisParam.blurParam.circleExcludeBlurSize));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }    
}
