/*
 * Leaves edit mode when the cancel button is clicked. The edit controller checks for modifications
 * first. Clicks during a running animation are dropped without logging.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomEditLayer;
import com.linecorp.foodcam.android.utils.anim.AnimatingAware;

public class EditCancelClickListener implements View.OnClickListener {

    final PhotoEndBottomEditLayer layer;

    public EditCancelClickListener(PhotoEndBottomEditLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        if (!AnimatingAware.isAnimating()) {
            NDSAppClient.sendClick("Edit", "Navigation", "Cancel");
            PhotoEndBottomEditLayer.getController(layer).getEditController().checkModifiedAndExitEdit();
        }
    }
}
