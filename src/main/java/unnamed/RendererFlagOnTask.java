/*
 * Sets the renderer's filter-ready flag to true as a Runnable, so the change can be queued.
 */
package unnamed;

import com.linecorp.foodcam.android.photoend.view.PhotoEndGLSurfaceRenderer;

public class RendererFlagOnTask implements Runnable
{
    final PhotoEndGLSurfaceRenderer     renderer;

    public RendererFlagOnTask( PhotoEndGLSurfaceRenderer rend )
    {
        renderer = rend;
    }

    @Override
    public void run()
    {
        PhotoEndGLSurfaceRenderer.setFilterReady( renderer, true );
    }
}
