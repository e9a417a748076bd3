/*
 * Wraps another OnSeekBarChangeListener and filters progress changes before passing them on. User
 * drags that come within snapTolerance of snapProgress are pulled onto snapProgress. With a
 * progressChangeDelay, each user change cancels the pending delayedNotifier and posts it again.
 * When a touch ends with a change no larger than max*stopTolerance, the bar is put back where the
 * touch began. onStartTrackingTouch sets seekBar and touchStartProgress, and onStopTrackingTouch
 * uses and clears them.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.widget.TextView;

import com.linecorp.foodcam.android.camera.widget.CustomSeekBar.OnSeekBarChangeListener;

import unnamed.SeekBarProgressTask;

public class CustomSeekBarTolerantChangeListener implements OnSeekBarChangeListener {

    private final OnSeekBarChangeListener delegate;
    private int touchStartProgress = -1;
    private int snapProgress;
    private int snapTolerance;
    private int snapState = 0;
    private int progressChangeDelay;
    private float stopTolerance;

    // Components for `progress change delay`
    private CustomSeekBar seekBar;
    private Runnable delayedNotifier = new SeekBarProgressTask(this);


    /**
     * These static accessors give code outside the class access to private fields.
     */
    public static CustomSeekBar getSeekBar(CustomSeekBarTolerantChangeListener l) { return l.seekBar; }
    public static OnSeekBarChangeListener getDelegate(CustomSeekBarTolerantChangeListener l) { return l.delegate; }
    public static void setTouchStartProgress(CustomSeekBarTolerantChangeListener l, int progress) { l.touchStartProgress = progress; }

    public CustomSeekBarTolerantChangeListener(OnSeekBarChangeListener delegate) {
        this.delegate = delegate;
    }

    public void setSnapping(int snapProgress, int snapTolerance) {
        this.snapProgress = snapProgress;
        this.snapTolerance = snapTolerance;
    }

    public void setProgressChangeDelay(int progressChangeDelay) {
        this.progressChangeDelay = progressChangeDelay;
    }

    public void setStopTrackingTolerant(float stopTolerance) {
        this.stopTolerance = stopTolerance;
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        this.touchStartProgress = seekBar.getProgress();
        delegate.onStartTrackingTouch(seekBar);

        this.seekBar = seekBar;
        this.snapState = 0;
    }

    @Override
    public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
        if (snapTolerance > 0) {
            // user snap check
            // 0: not in snap
            // 1: snap in
            // 2: snap out
            if (snapState == 1) {
                snapState = 2;
                fromUser = true;
            } else if (Math.abs(this.snapProgress - progress) < snapTolerance) {
                if (fromUser) {
                    if (snapState == 0)
                        snapState = 1;
                    if (progress != this.snapProgress) {
                        seekBar.setProgress(this.snapProgress, fromUser);
                        return;
                    }
                    snapState = 2;
                } else if (snapState == 2) {
                    // Once snapped, non-user changes near the snap point are dropped.
                    return;
                }
            } else {
                snapState = 0;
            }
        }

        notifyProgressChanged(seekBar, progress, fromUser);
    }

    private void notifyProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
        // A user change with a delay set goes through the seekBar field, which only
        // onStartTrackingTouch sets; a pending notifier is cancelled before reposting, so a burst
        // of changes posts one notifier.
        if (fromUser && progressChangeDelay > 0) {
            this.seekBar.removeCallbacks(delayedNotifier);
            this.seekBar.postDelayed(delayedNotifier, progressChangeDelay);
        } else {
            delegate.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar) {
        snapState = 0;

        if (progressChangeDelay > 0) {
            this.seekBar.removeCallbacks(delayedNotifier);
            // Example: max 10 with stopTolerance 0.15 gives (int) 1.5 = 1, so a touch moving 5 to
            // 6 is reverted to 5, while 5 to 7 runs the notifier at once.
            if (Math.abs(touchStartProgress - seekBar.getProgress()) > (int)(seekBar.getMax() * stopTolerance))
                delayedNotifier.run();
            else
                seekBar.setProgress(touchStartProgress, true);
        }

        // The field is cleared only after the step above, because the reverting setProgress call
        // re-enters onProgressChanged and notifyProgressChanged, which post through this field.
        this.seekBar = null;

        delegate.onStopTrackingTouch(seekBar);
    }

    @Override
    public void onUpdatePopup(CustomSeekBar seekBar, TextView label) {
        delegate.onUpdatePopup(seekBar, label);
    }
}
