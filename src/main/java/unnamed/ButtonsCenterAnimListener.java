/*
 * When an animation of the bottom button group ends, this moves the group to the center of its
 * FrameLayout parent by resetting its gravity and top margin.
 */
package unnamed;

import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;
import com.linecorp.foodcam.android.utils.anim.EndAnimationListener;

public class ButtonsCenterAnimListener extends EndAnimationListener {
    final CameraBottomButtonsLayer layer;
    
    public ButtonsCenterAnimListener(CameraBottomButtonsLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The finished animation is cleared first, so the new layout params alone decide where the
        // group sits.
        CameraBottomButtonsLayer.getBottomButtonGroup(layer).clearAnimation();

        // The cast needs the group's parent to be a FrameLayout; any other params type throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) CameraBottomButtonsLayer.getBottomButtonGroup(layer).getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.topMargin = 0;
        // The edited params take effect only when they are set back on the view.
        CameraBottomButtonsLayer.getBottomButtonGroup(layer).setLayoutParams(params);
    }
}
