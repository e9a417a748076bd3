/*
 * Returns a video page to its idle state when playback completes. It rewinds the video, brings
 * back the thumbnail and play icon, and restores the thumbnail bitmap. The adapter argument is not
 * kept.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.photoend.view.PhotoEndViewPagerAdapter;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VideoView                     videoView;
    final ImageView                     thumbnailView;
    final ImageView                     playIconView;
    final Bitmap                        thumbnail;

    public VideoCompletionListener( PhotoEndViewPagerAdapter adapter, VideoView videoView, ImageView thumbnailView, ImageView icon, Bitmap thumbnail )
    {
        this.videoView = videoView;
        this.thumbnailView = thumbnailView;
        this.playIconView = icon;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onCompletion( MediaPlayer mp )
    {
        videoView.pause();
        // Seeking to 0 makes the next start play from the beginning.
        videoView.seekTo(0);
        thumbnailView.setVisibility(View.VISIBLE);
        playIconView.setVisibility(View.VISIBLE);
        playIconView.setImageResource(R.drawable.end_btn_video);
        // The stored thumbnail is set again because the delayed reset task leaves the thumbnail
        // view empty after playback starts.
        thumbnailView.setImageBitmap( thumbnail );
    }
}
