/*
 * Applies each frame's transform of the zoom animation to the view and redraws it.
 */
package unnamed;

import android.graphics.Matrix;

import com.linecorp.foodcam.android.photoend.view.PhotoEndZoomAnimationView;

public class ZoomMatrixUpdateListener implements PhotoEndZoomAnimationView.TranslateScaleAnimation.animationUpdateListener
{
    final PhotoEndZoomAnimationView zoomView;

    public ZoomMatrixUpdateListener( PhotoEndZoomAnimationView view )
    {
        zoomView = view;
    }

    @Override
    public void onAnimationUpdate( Matrix trans )
    {
        // Matrix.set copies the values, so later changes to trans do not affect drawMatrix.
        zoomView.drawMatrix.set(trans);
        zoomView.invalidate();
    }
}
