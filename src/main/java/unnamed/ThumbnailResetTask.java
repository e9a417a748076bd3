/*
 * Run after a delay from the video toggle: it shows the owner's thumbnail view and clears its
 * bitmap.
 */
package unnamed;

import android.view.View;

class ThumbnailResetTask implements Runnable
{
    final VideoToggleClickListener owner;

    ThumbnailResetTask( VideoToggleClickListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.thumbnailView.setVisibility(View.VISIBLE);
        // The image is set to null, so the view stays visible but empty.
        owner.thumbnailView.setImageBitmap( null );
    }
}
