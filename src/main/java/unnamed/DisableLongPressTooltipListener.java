/*
 * On any click, sets the take-video long-press flag in TooltipPreference to false.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakeFragment;
import com.linecorp.foodcam.android.infra.preference.TooltipPreference;

public class DisableLongPressTooltipListener implements View.OnClickListener {
    final CameraTakeFragment fragment;

    public DisableLongPressTooltipListener(CameraTakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; every click writes the same false value.
        TooltipPreference.instance().setTakeVideoLongPress(false);
    }
}
