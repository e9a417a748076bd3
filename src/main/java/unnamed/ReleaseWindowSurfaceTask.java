/*
 * Calls the renderer's window-surface release through its static accessor when run.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

public class ReleaseWindowSurfaceTask implements Runnable
{
    final GLSurfaceRenderer renderer;

    public ReleaseWindowSurfaceTask(final GLSurfaceRenderer renderer)
    {
        this.renderer = renderer;
    }

    @Override
    public void run()
    {
        GLSurfaceRenderer.releaseWindowSurfaceOf(renderer);
    }
}
