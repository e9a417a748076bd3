/*
 * Debug seek bar handler that turns progress into FilterOasisParam.sharpen with an offset and
 * shows sharpen and unSharpen together.
 */
package unnamed;

import android.widget.SeekBar;

import com.linecorp.foodcam.android.camera.view.CameraTakeDebugLayer;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

/**
 * Maps seek bar progress to the global sharpen value and shows it on sharpenToggleButton.
 */
public class SharpenSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraTakeDebugLayer layer;

    public SharpenSeekBarListener(CameraTakeDebugLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is scaled, then shifted down by 1: progress 0 gives -1.00, 100 gives 0.00 and
        // 150 gives 0.50.
        FilterOasisParam.sharpen = progress / 100f - 1;
        // UnSharpenSeekBarListener writes this same button text, so the bar moved last sets the
        // label.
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
