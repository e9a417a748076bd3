/*
 * Wraps another SeekBar listener to add two behaviours. Snapping pulls the thumb onto snapProgress
 * whenever a user change comes within snapRange of it. Delayed delivery debounces user progress
 * changes by progressChangeDelay ms. On release with a delay set, the pending notification task
 * either runs at once or, if the thumb moved no more than stopTrackingTolerance of max from where
 * the drag began, the bar is put back to its start value. Start and stop events always reach the
 * delegate.
 */
package com.linecorp.foodcam.android.infra.widget;

import android.widget.SeekBar;

import unnamed.TolerantSeekBarNotifyTask;

/**
 * drag 시 progress 변경 통지를 delay 시킴.
 * snap 처리도 포함
 */
public class TolerantOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final SeekBar.OnSeekBarChangeListener delegate;
    /**
     * A snapRange of zero, the default, turns snapping off.
     */
    private int snapProgress;
    private int snapRange;
    private int progressChangeDelay;
    /**
     * Progress at touch down; -1 until a drag starts.
     */
    private int startProgress = -1;
    /**
     * A fraction of getMax: 0.05 with max 100 lets the thumb end up to 5 steps from its start.
     */
    private float stopTrackingTolerance;
    private SeekBar seekBar;
    /**
     * 0 means outside the snap zone; 1 means the thumb was just forced onto snapProgress and the
     * callback from that setProgress is awaited; 2 means the thumb is held on snapProgress.
     */
    private int snapState = 0;
    private Runnable delayedProgressRunnable = new TolerantSeekBarNotifyTask(this);

    // accessors for the helper classes in package unnamed
    public static int setStartProgress(TolerantOnSeekBarChangeListener listener, int startProgress) {
        listener.startProgress = startProgress;
        return startProgress;
    }

    public static SeekBar getSeekBar(TolerantOnSeekBarChangeListener listener) {
        return listener.seekBar;
    }

    public static SeekBar.OnSeekBarChangeListener getDelegate(TolerantOnSeekBarChangeListener listener) {
        return listener.delegate;
    }

    public TolerantOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener delegate) {
        this.delegate = delegate;
    }

    public void setSnapping(int snapProgress, int snapRange) {
        this.snapProgress = snapProgress;
        this.snapRange = snapRange;
    }

    public void setProgressChangeDelay(int progressChangeDelay) {
        this.progressChangeDelay = progressChangeDelay;
    }

    public void setStopTrackingTolerant(float v) {
        this.stopTrackingTolerance = v;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.startProgress = seekBar.getProgress();
        this.delegate.onStartTrackingTouch(seekBar);
        // Stored so onStopTrackingTouch can remove the delayed task from the same view.
        this.seekBar = seekBar;
        this.snapState = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.snapRange > 0) {
            // The callback right after a snap is the one caused by setProgress, so it is passed on
            // as a user change.
            if(this.snapState == 1) {
                this.snapState = 2;
                fromUser = true;
            } else if (Math.abs(progress - this.snapProgress) < this.snapRange) {
                if(fromUser) {
                    if(this.snapState == 0) {
                        this.snapState = 1;
                    }

                    if(progress != this.snapProgress) {
                        seekBar.setProgress(this.snapProgress);
                        return;
                    }

                    this.snapState = 2;
                } else if(this.snapState == 2) {
                    return;
                }
            } else {
                this.snapState = 0;
            }
        }

        this.notifyProgressChanged(seekBar, progress, fromUser);
    }

    private void notifyProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // User changes are debounced, each restarting the timer; the bar is stored for the
        // delayed notification.
        if(fromUser && this.progressChangeDelay > 0) {
            this.seekBar = seekBar;
            this.seekBar.removeCallbacks(this.delayedProgressRunnable);
            this.seekBar.postDelayed(this.delayedProgressRunnable, this.progressChangeDelay);
        } else {
            this.delegate.onProgressChanged(seekBar, progress, fromUser);
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reset before the revert below, so the revert's callback is not swallowed as a held snap.
        this.snapState = 0;
        if(this.progressChangeDelay > 0) {
            this.seekBar.removeCallbacks(this.delayedProgressRunnable);
            // Example: max 100 with tolerance 0.05 gives a threshold of 5. A start of 40 and an
            // end of 44 reverts to 40, while an end of 46 delivers the pending change now. The
            // cast truncates, so a threshold below 1 becomes 0.
            if(Math.abs(this.startProgress - seekBar.getProgress()) > (int)((float)seekBar.getMax() * this.stopTrackingTolerance)) {
                this.delayedProgressRunnable.run();
            } else {
                // setProgress from code arrives in onProgressChanged as a change not made by the
                // user, which goes straight to the delegate without the delay.
                seekBar.setProgress(this.startProgress);
            }
        }

        // The delegate's stop callback comes after any flush or revert, so it sees the final
        // progress.
        this.seekBar = null;
        this.delegate.onStopTrackingTouch(seekBar);
    }
}
