/*
 * Toggles a page's video between playing and paused on click. When starting, it schedules a
 * ThumbnailResetTask that reads this listener's thumbnailView field, so that field must stay
 * package-visible.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.photoend.view.PhotoEndViewPagerAdapter;

public class VideoToggleClickListener implements View.OnClickListener
{
    final VideoView                     videoView;
    final ImageView                     thumbnailView;
    final ImageView                     iconView;

    /**
     * The adapter argument is not kept.
     */
    public VideoToggleClickListener( PhotoEndViewPagerAdapter adapter, VideoView videoView, ImageView thumbnailView, ImageView iconView )
    {
        this.videoView = videoView;
        this.thumbnailView = thumbnailView;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View view)
    {
        // While playing, a click pauses and shows the thumbnail and icon.
        if( videoView.isPlaying() )
        {
            videoView.pause();
            thumbnailView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.end_btn_pause);
            return;
        }

        // callOnClick invokes whatever click listener is attached to the video view before
        // playback starts.
        videoView.callOnClick();
        videoView.start();
        // The thumbnail is reset 300 ms after start, while the icon hides at once.
        videoView.postDelayed( new ThumbnailResetTask( this ), 300L );
        iconView.setVisibility(View.GONE);
    }
}
