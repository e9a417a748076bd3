package unnamed;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

public class EnableFlagTask implements Runnable
{
    final GLSurfaceRenderer renderer;

    public EnableFlagTask(final GLSurfaceRenderer renderer)
    {
        this.renderer = renderer;
    }

    @Override
    public void run()
    {
        // Despite the class name, this pauses input by setting the flag to true.
        GLSurfaceRenderer.setInputPaused(renderer, true);
    }
}
