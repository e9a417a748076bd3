/*
 * Feeds debug seek bar progress to FilterOasisParam.setBlurRadius and refreshes the blur readout;
 * only onProgressChanged does any work.
 */
package unnamed;

import android.widget.SeekBar;

import com.linecorp.foodcam.android.camera.model.DebugModel;
import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

public class BlurRadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Debug layer whose blurToggleButton shows the readout; it is set once, in the constructor.
     */
    final CameraTakeDebugLayer layer;

    public BlurRadiusSeekBarListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 40 becomes a radius of 0.40; dividing by 100f keeps the fraction instead of
        // truncating it to zero.
        FilterOasisParam.setBlurRadius(progress / 100f);
        // The same three-value label is rebuilt here, so all blur bars keep one consistent readout
        // on blurToggleButton.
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
