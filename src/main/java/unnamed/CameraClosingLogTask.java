/*
 * Writes a debug line with the renderer's surface latch count, showing how many count-downs are
 * still pending when the camera closes.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

public class CameraClosingLogTask implements Runnable
{
    final GLSurfaceRenderer renderer;

    public CameraClosingLogTask(final GLSurfaceRenderer renderer)
    {
        this.renderer = renderer;
    }

    @Override
    public void run()
    {
        GLSurfaceRenderer.getFilterLog().debug("=== onCameraClosing " + GLSurfaceRenderer.getSurfaceLatch(renderer).getCount());
    }
}
