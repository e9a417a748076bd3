/*
 * Frees the renderer's GL resources through releaseAllOf, then releases the camera texture holder,
 * in that order.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

public class GlReleaseTask implements Runnable
{
    final GLSurfaceRenderer renderer;

    public GlReleaseTask(final GLSurfaceRenderer renderer)
    {
        this.renderer = renderer;
    }

    @Override
    public void run()
    {
        GLSurfaceRenderer.releaseAllOf(renderer);
        GLSurfaceRenderer.getCameraTextureHolder(renderer).release();
    }
}
