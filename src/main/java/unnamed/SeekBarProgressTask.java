/*
 * Reports the seek bar's current progress to the delegate as a user change, then stores that value
 * as the listener's touch-start progress.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.widget.CustomSeekBarTolerantChangeListener;

public class SeekBarProgressTask implements Runnable
{
    final CustomSeekBarTolerantChangeListener listener;

    public SeekBarProgressTask(final CustomSeekBarTolerantChangeListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        final int progress = CustomSeekBarTolerantChangeListener.getSeekBar(listener).getProgress();

        // The delegate is notified before the touch-start value changes, so during this call it
        // still holds the previous value.
        CustomSeekBarTolerantChangeListener.getDelegate(listener).onProgressChanged(CustomSeekBarTolerantChangeListener.getSeekBar(listener), progress, true);

        CustomSeekBarTolerantChangeListener.setTouchStartProgress(listener, progress);
    }
}
