/*
 * Opens the blur menu of the bottom edit layer on click and sends a click log for it, but ignores
 * clicks while an animation is running.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomEditLayer;
import com.linecorp.foodcam.android.utils.anim.AnimatingAware;

public class BlurMenuClickListener implements View.OnClickListener {
    final PhotoEndBottomEditLayer layer;

    public BlurMenuClickListener(PhotoEndBottomEditLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // While AnimatingAware reports an animation, the click is dropped entirely, so neither the
        // log nor the menu change happens.
        if (!AnimatingAware.isAnimating()) {
            NDSAppClient.sendClick("Edit", "Menu", "Blur");
            PhotoEndBottomEditLayer.onClickBlurMenu(layer);
        }
    }
}
