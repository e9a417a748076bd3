package unnamed;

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
        // Leaves the view visible but with no bitmap.
        owner.thumbnailView.setVisibility(0);
        owner.thumbnailView.setImageBitmap( null );
    }
}
