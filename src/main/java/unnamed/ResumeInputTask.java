/*
 * Clears the renderer's input-paused flag when run, undoing PauseInputTask.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

public class ResumeInputTask implements Runnable
{
    final GLSurfaceRenderer renderer;

    public ResumeInputTask(final GLSurfaceRenderer renderer)
    {
        this.renderer = renderer;
    }

    @Override
    public void run()
    {
        // This clears the input-paused flag, so input resumes.
        GLSurfaceRenderer.setInputPaused(renderer, false);
    }
}
