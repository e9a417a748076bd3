/*
 * Debug seek bar handler that turns progress into FilterOasisParam.unSharpen with an offset and
 * refreshes the shared sharpen label.
 */
package unnamed;

import android.widget.SeekBar;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

/**
 * Maps seek bar progress to the global unSharpen value and shows it alongside sharpen on sharpenToggleButton.
 */
public class UnSharpenSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraTakeDebugLayer layer;

    public UnSharpenSeekBarListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is scaled, then shifted down by 4: progress 0 gives -4.00, 250 gives -1.50, and
        // progress 400 is needed to reach 0.00.
        FilterOasisParam.unSharpen = progress / 100f - 4;
        // This uses the same format as SharpenSeekBarListener, so whichever bar moved last
        // rewrites the button with both current values.
        layer.sharpenToggleButton.setText(String.format(" sharpen:%.2f, %.2f", 
                FilterOasisParam.sharpen, FilterOasisParam.unSharpen));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }    
}
