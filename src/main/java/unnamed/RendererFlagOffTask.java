/*
 * Clears the renderer's filter-ready flag as a Runnable, so the change can be queued.
 */
package unnamed;

import com.linecorp.foodcam.android.photoend.view.PhotoEndGLSurfaceRenderer;

public class RendererFlagOffTask implements Runnable
{
    final PhotoEndGLSurfaceRenderer     renderer;

    public RendererFlagOffTask( PhotoEndGLSurfaceRenderer rend )
    {
        renderer = rend;
    }

    @Override
    public void run()
    {
        PhotoEndGLSurfaceRenderer.setFilterReady( renderer, false );
    }
}
