/*
 * On each step of the lamp path animation, updates the view's mesh with the new height and then
 * invalidates the view, so the next draw uses the updated mesh.
 */
package unnamed;

import com.linecorp.foodcam.android.infra.lampanim.LampAnimationView;
import com.linecorp.foodcam.android.infra.lampanim.LampPathAnimation.animationUpdateListener;

public class LampAnimationUpdateListener implements animationUpdateListener {

    final LampAnimationView view;

    public LampAnimationUpdateListener(LampAnimationView view) {
        this.view = view;
    }

    public void onAnimationUpdate(int height) {
        LampAnimationView.getMesh(this.view).update(height);
        view.invalidate();
    }

}
