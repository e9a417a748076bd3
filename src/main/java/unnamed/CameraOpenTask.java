/*
 * Prepares the renderer for an opened camera. It initialises the camera texture holder, waits for
 * the surface latch, sets up the surface texture with the controller and the given parameters,
 * then refreshes the camera input size.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraParameters;
import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

import java.util.concurrent.TimeUnit;

public class CameraOpenTask implements Runnable
{
    final GLSurfaceRenderer renderer;
    final HardwareCameraParameters parameters;

    public CameraOpenTask(final GLSurfaceRenderer renderer, final HardwareCameraParameters parameters)
    {
        this.renderer = renderer;
        this.parameters = parameters;
    }

    @Override
    public void run()
    {
        GLSurfaceRenderer.getCameraTextureHolder(renderer).init(renderer);

        GLSurfaceRenderer.getFilterLog().debug("=== onCameraOpenSucceed " + GLSurfaceRenderer.getSurfaceLatch(renderer).getCount());

        try
        {
            // Blocks for up to 3 seconds for the latch to reach zero; whether it reaches zero,
            // times out or is interrupted, the setup below still runs.
            GLSurfaceRenderer.getSurfaceLatch(renderer).await(3000, TimeUnit.MILLISECONDS);
        }
        catch (Exception e)
        {
            GLSurfaceRenderer.getFilterLog().error(e);
        }

        GLSurfaceRenderer.getCameraTextureHolder(renderer).setUpSurfaceTexture(GLSurfaceRenderer.getController(renderer), parameters);

        GLSurfaceRenderer.updateCameraInputSizeOf(renderer);
    }
}
