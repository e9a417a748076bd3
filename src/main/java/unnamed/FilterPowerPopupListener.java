/*
 * Drives the filter power popup seek bar. Each progress change stores a 0-to-1 power on the
 * current filter type and in the shared filter intensity, and the popup bubble shows the raw
 * progress number.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.view.CameraTakeFragment;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.infra.widget.PopupSeekBar;
import com.linecorp.foodcam.android.infra.widget.PopupSeekBar.OnPopupSeekBarChangeListener;

public class FilterPowerPopupListener implements PopupSeekBar.OnPopupSeekBarChangeListener {
    final CameraTakeFragment fragment;

    public FilterPowerPopupListener(CameraTakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 65 gives a rate of 0.65, written to both places. The filter type keeps it, so a
        // later filter change can copy it back into the intensity and the popup can be reset to
        // 65.
        float rate = progress / 100f;
        CameraTakeFragment.getCameraModel(fragment).getCurrentFilterType().filterPowerCamera = rate;
        FilterOasisParam.filterIntensity = rate;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public View onCreateView(Context context) {
        // Inflated with a null parent, so the layout params of the XML root are not applied; this
        // view becomes the popup bubble.
        return LayoutInflater.from(context).inflate(R.layout.popup_seek_bar_content, null);
    }

    /**
     * The inflated root is cast to TextView and shows the progress as a whole number, e.g. "65".
     */
    @Override
    public void onUpdateView(View popupView, PopupSeekBar seekBar) {
        ((TextView) popupView).setText(Integer.toString(seekBar.getProgress()));
    }

}
