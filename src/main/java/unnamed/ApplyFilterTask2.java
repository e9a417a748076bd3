package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.linecorp.foodcam.android.photoend.view.PhotoEndGLSurfaceRenderer;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;

/**
 * Loads the bitmap into the renderer's full texture, fits it to the surface, then passes the
 * filtered capture to the callback.
 */
public class ApplyFilterTask2 implements Runnable
{
    final PhotoEndGLSurfaceRenderer     renderer;
    final PhotoEndGLSurfaceRenderer.OnAppliedFilter filter;
    final Bitmap                        bitmap;

    public ApplyFilterTask2( PhotoEndGLSurfaceRenderer rend, Bitmap bm, PhotoEndGLSurfaceRenderer.OnAppliedFilter f )
    {
        renderer = rend;
        bitmap   = bm;
        filter   = f;
    }

    @Override
    public void run()
    {
        // The texture and display rect are set before the capture below, so the capture runs on
        // this bitmap's state.
        PhotoEndGLSurfaceRenderer.getFullTextureHolder( renderer ).load( bitmap );


        Rect showRect = GraphicUtils.fitCenterRect( bitmap, PhotoEndGLSurfaceRenderer.getSurfaceRect( renderer ) );
        PhotoEndGLSurfaceRenderer.getScreenDisplayRect( renderer ).set( showRect );

        try
        {
            // If the capture throws, the callback is skipped. Anything thrown, Error included, is
            // only logged.
            Bitmap bitmap = PhotoEndGLSurfaceRenderer.captureFilteredBitmap(renderer);
            filter.onAppliedFilter( bitmap );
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
