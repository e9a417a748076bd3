/*
 * Configures the blur view's shared animator and starts it as a Runnable, so the fade can be
 * posted.
 */
package unnamed;

import com.linecorp.foodcam.android.photoend.widget.BlurOutFocusView;

public class BlurAnimationStarter implements Runnable
{
    final BlurOutFocusView              blurView;

    public BlurAnimationStarter( BlurOutFocusView view )
    {
        blurView = view;
    }

    @Override
    public void run()
    {
        // The 1000 ms duration and the update listener are set before start(), so the first frame
        // already updates the blur paint.
        blurView.animator.setDuration( 1000L );
        blurView.animator.addUpdateListener( new BlurAlphaUpdateListener( this ) );
        blurView.animator.start();
    }
}
