package unnamed;

import android.media.MediaPlayer;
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
        // 0 is View.VISIBLE, so the image view is shown once the player is prepared.
        imageView.setVisibility(0);
    }
}
