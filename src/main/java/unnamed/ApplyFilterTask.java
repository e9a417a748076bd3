/*
 * Filters the renderer's current image and posts the result to the renderer's main handler. The
 * result goes out as a PostFilterResultTask, which then calls the stored callback on that
 * handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;
import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer.OnAppliedFilter;

public class ApplyFilterTask implements Runnable {
	final GLSurfaceRenderer renderer;
	final OnAppliedFilter callback;
	
	public ApplyFilterTask(final GLSurfaceRenderer renderer, final OnAppliedFilter callback)
	{
		this.renderer = renderer;
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		try {			
			Bitmap filtered = GLSurfaceRenderer.applyFilterOnImageOf(renderer);
			
			GLSurfaceRenderer.getMainHandler(renderer).post(new PostFilterResultTask(this, filtered));
		} catch (Exception e) {
			GLSurfaceRenderer.getFilterLog().error("OOM", e);
		} catch (Error e) {
			GLSurfaceRenderer.getFilterLog().error("OOM", e);
		}
	}
	
}
