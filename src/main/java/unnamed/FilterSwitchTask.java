/*
 * Replaces the photo-end renderer's filter group with a new one for the chosen filter type. It
 * sets the type, destroys the old group, creates and initialises the new group, and sizes its
 * output to the default group frame buffer.
 */
package unnamed;

import android.content.Context;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.filter.oasis.GroupFrameBuffer;
import com.linecorp.foodcam.android.photoend.view.PhotoEndGLSurfaceRenderer;

public class FilterSwitchTask implements Runnable
{
    final PhotoEndGLSurfaceRenderer     renderer;
    final FoodFilters.FilterType        filterType;
    final Context                       context;

    public FilterSwitchTask( PhotoEndGLSurfaceRenderer rend, FoodFilters.FilterType type, Context ctx )
    {
        renderer   = rend;
        filterType = type;
        context    = ctx;
    }

    @Override
    public void run()
    {
        PhotoEndGLSurfaceRenderer.setCurrentFilterType(renderer, filterType );

        // The old group is destroyed before it is replaced, because its reference is lost
        // afterwards.
        PhotoEndGLSurfaceRenderer.getFilterGroup(renderer).destroy();
        PhotoEndGLSurfaceRenderer.setFilterGroup(renderer, FoodFilters.createFilterForType(context, filterType, false ) );
        // init() runs before onOutputSizeChanged, so the sizing acts on an initialised group.
        PhotoEndGLSurfaceRenderer.getFilterGroup(renderer).init();

        // The output size comes from the shared default frame buffer, not from this renderer's
        // surface.
        GroupFrameBuffer buf = GroupFrameBuffer.getDefaultGroupFrameBuffer();
        PhotoEndGLSurfaceRenderer.getFilterGroup( renderer ).onOutputSizeChanged( buf.getFrameBufferWidth(),buf.getFrameBufferHeight() );
    }
}
