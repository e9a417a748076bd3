/*
 * Loads a bitmap into the photo-end renderer and hands the filtered result to a callback. It fills
 * the full-size texture, centres the bitmap inside the surface for display, and then captures the
 * filtered bitmap for the caller.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.linecorp.foodcam.android.photoend.view.PhotoEndGLSurfaceRenderer;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

public class PhotoEndApplyFilterTask implements Runnable
{
    final PhotoEndGLSurfaceRenderer     renderer;
    final PhotoEndGLSurfaceRenderer.OnAppliedFilter callback;
    final Bitmap                        bitmap;

    public PhotoEndApplyFilterTask( PhotoEndGLSurfaceRenderer renderer, Bitmap bitmap, PhotoEndGLSurfaceRenderer.OnAppliedFilter callback )
    {
        this.renderer = renderer;
        this.bitmap   = bitmap;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        PhotoEndGLSurfaceRenderer.getFullTextureHolder( renderer ).load( bitmap );


        // fitCenterRect fits the bitmap into the surface rectangle. Its result is copied into the
        // renderer's display rect, so later drawing uses the new placement.
        Rect showRect = GraphicUtils.fitCenterRect( bitmap, PhotoEndGLSurfaceRenderer.getSurfaceRect( renderer ) );
        PhotoEndGLSurfaceRenderer.getScreenDisplayRect( renderer ).set( showRect );

        // Catching both Exception and Error covers failures such as OutOfMemoryError. In either
        // case the callback is not called and the failure is only logged.
        try
        {
            callback.onAppliedFilter( PhotoEndGLSurfaceRenderer.captureFilteredBitmap(renderer) );
        }
        catch( Exception e )
        {
            PhotoEndGLSurfaceRenderer.getLog().error( "OOM", e );
        }
        catch( Error e )
        {
            PhotoEndGLSurfaceRenderer.getLog().error( "OOM", e );
        }
    }
}
