/*
 * Sets the renderer's input-paused flag to true when run; ResumeInputTask sets it back to false.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

public class PauseInputTask implements Runnable
{
    final GLSurfaceRenderer renderer;

    public PauseInputTask(final GLSurfaceRenderer renderer)
    {
        this.renderer = renderer;
    }

    @Override
    public void run()
    {
        GLSurfaceRenderer.setInputPaused(renderer, true);
    }
}
