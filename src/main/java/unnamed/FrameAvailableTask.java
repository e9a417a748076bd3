package unnamed;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;

/**
 * Draws the new camera frame on the GL thread; the renderer swaps its own window surface.
 */
public class FrameAvailableTask implements Runnable {
    final GLSurfaceRenderer renderer;

    public FrameAvailableTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.onDrawFrame(null);
    }
}
