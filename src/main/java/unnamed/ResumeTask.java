/*
 * Rebuilds the renderer's filters by calling runInitFilters from RunnableSafely's runSafely hook.
 * It holds no state beyond the renderer.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;
import com.linecorp.foodcam.android.utils.concurrent.RunnableSafely;

/**
 * Creates the renderer's filters again when the view resumes.
 */
public class ResumeTask extends RunnableSafely {
    final GLSurfaceRenderer renderer;

    public ResumeTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void runSafely() {
        GLSurfaceRenderer.runInitFilters(renderer);
    }
}
