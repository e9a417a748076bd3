/*
 * Fades the blur overlay out by turning each animation frame's progress into a paint alpha on the
 * blur view and then invalidating the view so it redraws.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.linecorp.foodcam.android.photoend.widget.BlurOutFocusView;

class BlurAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final BlurAnimationStarter          starter;

    BlurAlphaUpdateListener( BlurAnimationStarter starter )
    {
        this.starter = starter;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator va )
    {
        // The alpha falls linearly from 196 to 0. For example, a fraction of 0.5 gives 196 - 98 =
        // 98.
        int alpha = 196 - (int)(va.getAnimatedFraction() * 196.0F);
        BlurOutFocusView.getBlurPaint( starter.blurView ).setAlpha( alpha );
        // Invalidating makes the view draw again with the new alpha.
        starter.blurView.invalidate();
    }
}
