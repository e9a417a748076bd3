package unnamed;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;
import com.linecorp.foodcam.android.utils.concurrent.RunnableSafely;

/**
 * Stops a cancelled recording, releases the renderer's frame buffers and drops its pending tasks
 * when the view pauses.
 */
public class PauseTask extends RunnableSafely {
    final GLSurfaceRenderer renderer;

    public PauseTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void runSafely() {
        GLSurfaceRenderer.stopCancelledRecordingOf(renderer);
        GLSurfaceRenderer.runReleaseFrameBuffers(renderer);
        GLSurfaceRenderer.getEventQueue(renderer).clear();
    }
}
