/*
 * Posted by ApplyFilterTask to the renderer's main handler; hands the filtered bitmap to that
 * task's callback on the handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;

class PostFilterResultTask implements Runnable
{
	final ApplyFilterTask parent;
	final Bitmap bitmap;
	
	PostFilterResultTask(final ApplyFilterTask parent, final Bitmap bitmap)
	{
		this.parent = parent;
		this.bitmap = bitmap;
	}
	
	@Override
    public void run()
    {
    	parent.callback.onAppliedFilter(bitmap);
    }
}
