/*
 * Hides the saved photo view when the animation it listens to ends, using GONE so the view no
 * longer takes up layout space.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;
import com.linecorp.foodcam.android.utils.anim.EndAnimationListener;

public class HideViewAnimListener extends EndAnimationListener {
    final CameraBottomButtonsLayer layer;

    public HideViewAnimListener(CameraBottomButtonsLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end event does anything here.
        CameraBottomButtonsLayer.getSavedPhotoView(layer).setVisibility(View.GONE);
    }
}
