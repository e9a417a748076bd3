/*
 * Through RunnableSafely's runSafely hook, releases the renderer's frame buffers and then empties
 * its draw queue.
 */
package unnamed;

import com.linecorp.foodcam.android.photoend.view.PhotoEndGLSurfaceRenderer;
import com.linecorp.foodcam.android.utils.concurrent.RunnableSafely;

public class RendererResetTask extends RunnableSafely
{
    final PhotoEndGLSurfaceRenderer     renderer;

    public RendererResetTask( PhotoEndGLSurfaceRenderer rend )
    {
        renderer = rend;
    }

    @Override
    public void runSafely()
    {
        PhotoEndGLSurfaceRenderer.releaseFrameBuffersFor( renderer );
        // The queue is cleared after the buffers are released, so no queued drawing remains once
        // they are gone.
        PhotoEndGLSurfaceRenderer.getDrawQueue(renderer).clear();
    }
}
