/*
 * Builds the renderer's EGL context, with no shared context, and a window surface over the
 * SurfaceHolder's surface. It binds them, then lets the renderer create its GL objects.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.linecorp.foodcam.android.camera.record.video.encoder.EglCore;
import com.linecorp.foodcam.android.camera.record.video.encoder.WindowSurface;
import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

public class GlSurfaceCreateTask implements Runnable
{
    final GLSurfaceRenderer renderer;
    final SurfaceHolder holder;

    public GlSurfaceCreateTask(final GLSurfaceRenderer renderer, final SurfaceHolder holder)
    {
        this.renderer = renderer;
        this.holder = holder;
    }

    @Override
    public void run()
    {
        GLSurfaceRenderer.setEglCore(renderer, new EglCore(null, EglCore.FLAG_RECORDABLE));
        GLSurfaceRenderer.setWindowSurface(renderer, new WindowSurface(GLSurfaceRenderer.getEglCore(renderer), holder.getSurface(), false));
        // makeCurrent binds the context to the calling thread, so onSurfaceCreated and all later
        // GL calls must run on this same thread.
        GLSurfaceRenderer.getWindowSurface(renderer).makeCurrent();

        renderer.onSurfaceCreated(null, null);
    }
}
