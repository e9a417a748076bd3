/*
 * Animation-end listener for the agreement layer. When the animation it is attached to ends, it
 * fades the layer's root view to GONE with animation, removing it from layout.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.linecorp.foodcam.android.camera.view.CameraAgreementLayer;
import com.linecorp.foodcam.android.utils.anim.AlphaAnimationUtils;
import com.linecorp.foodcam.android.utils.anim.EndAnimationListener;

public class FadeOutEndListener extends EndAnimationListener {
    final CameraAgreementLayer agreementLayer;

    public FadeOutEndListener(CameraAgreementLayer layer) {
        this.agreementLayer = layer;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AlphaAnimationUtils.start(CameraAgreementLayer.getRootView(this.agreementLayer), View.GONE, true);
    }
}
