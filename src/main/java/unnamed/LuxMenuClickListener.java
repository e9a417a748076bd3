/*
 * Opens the lux (brightness) menu of the bottom edit layer on click and sends a click log for it,
 * but ignores clicks while an animation is running.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomEditLayer;
import com.linecorp.foodcam.android.utils.anim.AnimatingAware;

public class LuxMenuClickListener implements View.OnClickListener {
    final PhotoEndBottomEditLayer layer;

    public LuxMenuClickListener(PhotoEndBottomEditLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        if (!AnimatingAware.isAnimating()) {
            NDSAppClient.sendClick("Edit", "Menu", "Lux");
            PhotoEndBottomEditLayer.onClickLuxMenu(layer);
        }
    }
}
