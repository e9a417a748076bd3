package unnamed;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

/**
 * Despite its name, this task only releases the renderer's window surface.
 */
public class GlRendererCallbackTask implements Runnable
{
    final GLSurfaceRenderer renderer;

    public GlRendererCallbackTask(final GLSurfaceRenderer renderer)
    {
        this.renderer = renderer;
    }

    @Override
    public void run()
    {
        GLSurfaceRenderer.releaseWindowSurfaceOf(renderer);
    }
}
