/*
 * Toggles the filter list from the bottom bar's filter button, ignoring clicks while
 * AnimatingAware reports an animation. Otherwise it logs the tap and asks the event controller to
 * toggle visibility. It also swaps the "new" icon for the plain one and clears the preference
 * flag, so onNotifyInitialize stops showing the "new" icon.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.utils.anim.AnimatingAware;

public class FilterButtonClickListener implements View.OnClickListener {
    final CameraBottomButtonsLayer layer;

    public FilterButtonClickListener(CameraBottomButtonsLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View view) {
        if (!AnimatingAware.isAnimating()) {
            NDSAppClient.sendClick("Camera", "Menu", "Filter");
            CameraBottomButtonsLayer.getController(this.layer).getEventController().onClickFilterVisiblity();
            CameraBottomButtonsLayer.getRightButton(this.layer).setImageResource(R.drawable.take_btn_filter);
            CameraPreference.instance().setFilterButtonNewMark(false);
        }
    }
}
