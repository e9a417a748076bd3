/*
 * Replaces the renderer's filter group with a new group built for a given filter type and the
 * current front or back camera.
 */
package unnamed;

import android.content.Context;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.model.FoodFilters.FilterType;
import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;
import com.linecorp.foodcam.android.filter.oasis.GroupFrameBuffer;

public class SwitchFilterTask implements Runnable {
	final GLSurfaceRenderer renderer;
	final FilterType filterType;
    final Context context;
	
	public SwitchFilterTask(final GLSurfaceRenderer renderer, final FilterType filterType, final Context context)
	{
		this.renderer = renderer;
		this.filterType = filterType;
        this.context = context;
	}
	
	@Override
	public void run()
	{
        GLSurfaceRenderer.setFilterType(renderer, filterType);

		// The old group is destroyed before it is replaced, and the new group is initialised
		// before it is sized.
		GLSurfaceRenderer.getFilterGroup(renderer).destroy();

		GLSurfaceRenderer.setFilterGroup(renderer, FoodFilters.createFilterForType(context, filterType, GLSurfaceRenderer.isFrontCamera(renderer)));
		GLSurfaceRenderer.getFilterGroup(renderer).init();

		// The new group is sized to the default group frame buffer only once the camera input size
		// is known; otherwise it is not sized here.
		if(GLSurfaceRenderer.isCameraInputSizeUpdated(renderer))
		{
			final GroupFrameBuffer defaultGroupFrameBuffer = GroupFrameBuffer.getDefaultGroupFrameBuffer();

			GLSurfaceRenderer.getFilterGroup(renderer).onOutputSizeChanged(defaultGroupFrameBuffer.getFrameBufferWidth(), defaultGroupFrameBuffer.getFrameBufferHeight());
		}

	}
}
