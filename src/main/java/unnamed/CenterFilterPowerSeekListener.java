/*
 * Links the popup intensity seek bar to the active edit filter. Each progress change is turned
 * into a filter power. That power is stored on the model's edit filter type and in the shared
 * FilterOasisParam.filterIntensity, and a redraw is queued on the GL surface view. The popup
 * bubble shows the raw progress as black text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.infra.widget.PopupSeekBar;
import com.linecorp.foodcam.android.photoend.view.PhotoEndCenterLayer;

/**
 * Applies the filter power chosen on the popup seek bar.
 */
public class CenterFilterPowerSeekListener implements PopupSeekBar.OnPopupSeekBarChangeListener {

    final PhotoEndCenterLayer layer;

    /**
     * Instantiates a new center filter power seek listener.
     *
     * @param layer the layer
     */
    public CenterFilterPowerSeekListener(PhotoEndCenterLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        // Divides progress by 100, so a progress of 75 gives a power of 0.75.
        // PhotoEndCenterScreenListener multiplies by 100 again when it restores the bar.
        float power = progress / 100.0f;
        PhotoEndCenterLayer.getModel(layer).getEditFilterType().filterPowerEdit = power;

        FilterOasisParam.filterIntensity = power;

        // Queued through queueEvent so that requestRender runs on the GLSurfaceView's render
        // thread instead of the UI thread that delivers seek events.
        PhotoEndCenterLayer.getGlSurfaceView(layer).queueEvent(new CenterFilterPowerRenderRunnable(this));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public View onCreateView(Context context) {
        TextView view =
            (TextView) LayoutInflater.from(context).inflate(R.layout.popup_seek_bar_content, null);
        view.setTextColor(Color.BLACK);
        return view;
    }

    @Override
    public void onUpdateView(View view, PopupSeekBar popupSeekbar) {
        ((TextView) view).setText(Integer.toString(popupSeekbar.getProgress()));
    }
}
