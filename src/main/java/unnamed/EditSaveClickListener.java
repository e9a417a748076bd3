/*
 * Saves the current edit when the save button is clicked, unless an animation is running. It first
 * puts the layer into its waiting state with the loading bar. It then sends a click log that
 * summarizes the edit and a growth event. Finally it asks the edit controller to confirm the edit.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.log.GrowthyClient;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomEditLayer;
import com.linecorp.foodcam.android.utils.anim.AnimatingAware;

public class EditSaveClickListener implements View.OnClickListener {

    final PhotoEndBottomEditLayer layer;

    public EditSaveClickListener(PhotoEndBottomEditLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        if (!AnimatingAware.isAnimating()) {

            PhotoEndBottomEditLayer.changeWaitingStateSetEditSave(layer, PhotoEndBottomEditLayer.getLoadingBar(layer), false);

            // The log reads like "FN:<filter name>,LX:<lux>,BL:<l|c|o>,FS:<strength>". Every part
            // except the last ends in a comma.
            String log = String.format("FN:%s", PhotoEndBottomEditLayer.getActivity(layer).getString(PhotoEndBottomEditLayer.getModel(layer).getEditFilterType().iconNameId)) + ",";
            log += String.format("LX:%d", PhotoEndBottomEditLayer.getModel(layer).getLuxValue()) + ",";
            // Linear is checked before circle. Any blur type that is neither is logged as o.
            if (PhotoEndBottomEditLayer.getModel(layer).getBlurParam().type.isLinear()) {
                log += String.format("BL:l") + ",";
            } else if (PhotoEndBottomEditLayer.getModel(layer).getBlurParam().type.isCircle()) {
                log += String.format("BL:c") + ",";
            } else {
                log += String.format("BL:o") + ",";
            }
            // Strength is the filter power times 100, cast to int, so fractions are cut off.
            // Example: 0.756 gives 75.
            log += String.format("FS:%d", (int) (PhotoEndBottomEditLayer.getModel(layer).getEditFilterType().filterPowerEdit * 100));
            NDSAppClient.sendClick("Edit", "Navigation", "Save", log);

            GrowthyClient.sendEventEdit(PhotoEndBottomEditLayer.getActivity(layer), PhotoEndBottomEditLayer.getModel(layer));

            PhotoEndBottomEditLayer.getController(layer).getEditController().onClickEditConfirm();
        }
    }
}
