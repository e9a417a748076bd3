/*
 * Through RunnableSafely's runSafely hook, initialises the given renderer's filters as a task that
 * can be queued.
 */
package unnamed;

import com.linecorp.foodcam.android.photoend.view.PhotoEndGLSurfaceRenderer;
import com.linecorp.foodcam.android.utils.concurrent.RunnableSafely;

public class RendererSafeTask extends RunnableSafely
{
    final PhotoEndGLSurfaceRenderer     renderer;

    public RendererSafeTask( PhotoEndGLSurfaceRenderer rend )
    {
        renderer = rend;
    }

    @Override
    public void runSafely()
    {
        PhotoEndGLSurfaceRenderer.initFilters(renderer);
    }
}
