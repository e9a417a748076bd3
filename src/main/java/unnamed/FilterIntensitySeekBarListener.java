/*
 * Maps debug seek bar progress to the shared FilterOasisParam.filterIntensity, then asks the debug
 * layer to refresh its info.
 */
package unnamed;

import android.widget.SeekBar;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

public class FilterIntensitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraTakeDebugLayer layer;

    public FilterIntensitySeekBarListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 80 sets the intensity to 0.80; the filter power popup and filter-change events
        // write this same field.
        FilterOasisParam.filterIntensity = progress / 100f;
        // The refresh runs right after the write, so it reads the new intensity.
        layer.updateDebugInfo();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
