/*
 * Shows the given image view when the media player reports that it is prepared. The adapter
 * argument is accepted but not kept.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.foodcam.android.photoend.view.PhotoEndViewPagerAdapter;

public class OnVideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final ImageView                     imageView;

    public OnVideoPreparedListener( PhotoEndViewPagerAdapter adapter, ImageView imageView )
    {
        this.imageView = imageView;
    }

    @Override
    public void onPrepared( MediaPlayer mp )
    {
        // The image view is shown once the player is prepared.
        imageView.setVisibility(View.VISIBLE);
    }
}
