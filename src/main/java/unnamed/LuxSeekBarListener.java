/*
 * Turns the center seek bar's value into brightness settings for the filter. Each change stores
 * the value in the model and sets the static exposure and contrast fields shared through
 * FilterOasisParam. It then tells the edit controller to apply them. The same listener also
 * creates and updates the label view that shows the current value.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.infra.widget.CenterSeekBar;
import com.linecorp.foodcam.android.infra.widget.CenterSeekBar.OnSeekBarChangeListener;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomEditLayer;

public class LuxSeekBarListener implements CenterSeekBar.OnSeekBarChangeListener {

    final PhotoEndBottomEditLayer layer;

    public LuxSeekBarListener(PhotoEndBottomEditLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onProgressChanged(CenterSeekBar seekBar, int progress, boolean fromUser) {
        final int value = seekBar.getEffectiveProgress();
        PhotoEndBottomEditLayer.getModel(layer).setLuxValue(value);

        // The value is treated as a percentage. A positive value lowers exposure and raises
        // contrast together. Example: 50 gives ratio 0.5, exposure -0.125 and contrast 1.4.
        final float ratio = value / 100.0f;

        if (value > 0) {

            FilterOasisParam.exposure = -0.25f * ratio;

            FilterOasisParam.contrast = 0.8f * ratio + 1.0f;
        } else {
            // Zero and negative values keep contrast at 1 and scale exposure by a third. Example:
            // -60 gives exposure -0.2, and 0 gives exposure 0.
            FilterOasisParam.exposure = ratio / 3.0f;
            FilterOasisParam.contrast = 1.0f;
        }

        // The controller is called last, after the model and both static fields already hold the
        // new values.
        PhotoEndBottomEditLayer.getController(layer).getEditController().changeLuxValue();
    }

    @Override
    public void onStartTrackingTouch(CenterSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CenterSeekBar seekBar) {

    }

    @Override
    public View onCreateView(final Context context) {
        // The inflated layout root is used as the TextView that onUpdateView writes into.
        return (TextView) LayoutInflater.from(context).inflate(R.layout.view_edit_lux_seekbar, null);
    }

    @Override
    public void onUpdateView(final CenterSeekBar seekBar, final View view) {
        final int value = seekBar.getEffectiveProgress();

        final TextView textView = (TextView) view;
        // The label shows the effective progress as a plain integer, the same value stored as lux.
        textView.setText(String.format("%d", value));

    }
}
