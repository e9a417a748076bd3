/*
 * Sends debug seek bar progress to FilterOasisParam.setBlurPower as a fraction, then rewrites the
 * blur label on blurToggleButton; the touch tracking callbacks are empty.
 */
package unnamed;

import android.widget.SeekBar;

import com.linecorp.foodcam.android.camera.model.DebugModel;
import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

public class BlurPowerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraTakeDebugLayer layer;

    public BlurPowerSeekBarListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 75 is passed as 0.75.
        FilterOasisParam.setBlurPower(progress / 100f);
        // The power shown is read from DebugModel.blurPower, not from the value just passed in, so
        // the label shows whatever that field holds after the setter returns.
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
