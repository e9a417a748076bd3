/*
 * Ties the seek bar to exposure. Each progress change writes one value into both the camera model
 * and the shared FilterOasisParam, touch start and stop call showSeekBar and set the highlight,
 * and the popup label shows the signed step from the centre.
 */
package unnamed;

import android.widget.TextView;

import com.linecorp.foodcam.android.camera.view.CameraTakePreviewLayer;
import com.linecorp.foodcam.android.camera.widget.CustomSeekBar;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

/**
 * The exposure bar: progress 0..40 around the centre 20 becomes an exposure of -1..1 in the model
 * and in the filter parameters.
 */
public class ExposureSeekBarCallback implements CustomSeekBar.OnSeekBarChangeListener {
    final CameraTakePreviewLayer layer;

    public ExposureSeekBarCallback(CameraTakePreviewLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
        // With centre C, progress p gives (p − C) / C. For C = 20, progress 30 gives 0.5 and
        // progress 0 gives −1. The float cast matters: integer division would truncate 10 / 20 to
        // 0.
        float exposure = (progress - CameraTakePreviewLayer.PROGRESS_CENTER_VALUE)
                / (float) CameraTakePreviewLayer.PROGRESS_CENTER_VALUE;
        CameraTakePreviewLayer.getCameraModel(layer).exposure = exposure;
        FilterOasisParam.exposure = exposure;
        // The highlight colour is off only at the exact centre, the one position where exposure is
        // 0.
        seekBar.enableHighlightColor(progress != CameraTakePreviewLayer.PROGRESS_CENTER_VALUE);
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        CameraTakePreviewLayer.showSeekBar(layer, true);
        seekBar.setHighlighted(true);
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar) {
        seekBar.setHighlighted(false);
        CameraTakePreviewLayer.showSeekBar(layer, false);
    }

    @Override
    public void onUpdatePopup(CustomSeekBar seekBar, TextView label) {
        int step = seekBar.getProgress() - CameraTakePreviewLayer.PROGRESS_CENTER_VALUE;
        // Positive steps get an explicit "+", zero shows "0", and negative values already carry
        // "−". For example, progress 25 with centre 20 shows "+5".
        label.setText(step > 0 ? "+" + step : String.valueOf(step));
    }
}
