/*
 * Loads a given bitmap into the renderer's image texture and filters it. The result goes straight
 * to the callback on the thread running the task, without going through a handler.
 */
package unnamed;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;
import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer.OnAppliedFilter;

public class ApplyFilterToBitmapTask implements Runnable {
	final GLSurfaceRenderer renderer;
	final Bitmap bitmap;
	final OnAppliedFilter callback;
	
	public ApplyFilterToBitmapTask(final GLSurfaceRenderer renderer, final Bitmap bitmap, final OnAppliedFilter callback)
	{
		this.renderer = renderer;
		this.bitmap = bitmap;
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		// This load is outside the try, so a failure here propagates out of run instead of being
		// logged.
		GLSurfaceRenderer.getImageTextureHolder(renderer).load(bitmap);
			
		try {			
			Bitmap filtered = GLSurfaceRenderer.applyFilterOnImageOf(renderer);
			
			callback.onAppliedFilter(filtered);
		} catch (Exception e) {
			GLSurfaceRenderer.getFilterLog().error("OOM", e);
		} catch (Error e) {
			GLSurfaceRenderer.getFilterLog().error("OOM", e);
		}
	}
	
}
