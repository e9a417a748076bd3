/*
 * When an animation of the bottom button group ends, this pins the group to the top of its
 * FrameLayout parent and pushes it down by the filter list height for the given UI type plus an
 * extra margin.
 */
package unnamed;

import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.linecorp.foodcam.android.camera.model.UIType;
import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;
import com.linecorp.foodcam.android.utils.anim.EndAnimationListener;

public class FilterListLayoutAnimListener extends EndAnimationListener {
    final CameraBottomButtonsLayer layer;
    final UIType type;
    /**
     * Extra pixels added below the filter list height; both type and margin are fixed when the
     * listener is built.
     */
    final int margin;

    public FilterListLayoutAnimListener(CameraBottomButtonsLayer layer,
            UIType type, int margin) {
        this.layer = layer;
        this.type = type;
        this.margin = margin;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CameraBottomButtonsLayer.getBottomButtonGroup(layer).clearAnimation();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) CameraBottomButtonsLayer.getBottomButtonGroup(layer).getLayoutParams();
        params.gravity = Gravity.TOP;
        // For example, a filter list height of 200 and a margin of 10 put the group's top edge 210
        // pixels below the parent's top.
        params.topMargin = type.getFilterListHeight() + margin;
        CameraBottomButtonsLayer.getBottomButtonGroup(layer).setLayoutParams(params);
    }
}
