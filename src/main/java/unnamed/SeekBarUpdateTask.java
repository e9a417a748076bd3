/*
 * Runnable that, when run, refreshes the seek bar's popup through CustomSeekBar.updatePopupOf.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.widget.CustomSeekBar;

public class SeekBarUpdateTask implements Runnable
{
    final CustomSeekBar seekBar;

    public SeekBarUpdateTask(final CustomSeekBar seekBar)
    {
        this.seekBar = seekBar;
    }

    @Override
    public void run()
    {
        CustomSeekBar.updatePopupOf(seekBar);
    }
}
