package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Retry output timer.
 */
 class RetryTimer {
    private static final String TAG = RetryTimer.class.getName();


    private final int     mFirstDelay;
    private final IncreaseMode mIncreaseMode;

    /**
     * Increase mode.
     *
     */
    public enum IncreaseMode {
        ADD, // Addative
        MUL  // Multipulier
    }

    /**
     * Delay (Sec)
     */
    private int mCurrentDelay;
    private final int mIncreaseDelay;
    private final int  mMaxDelay; // Max delay (sec)

    /**
     * Timer variable.
     */
    private Timer mTimer;

    private final int mMaxRetryCount;
    private int mCurrentRetryCount = 0;

    private final String mUUID = UUID.randomUUID().toString();

    /**
     * Constructor
     *
     * @param init Initial delay.
     * @param delay Increase delay
     * @param mode Increase mode.
     * @param max Max delay
     * @param maxCount Max retry count (0 means unlimited).
     */
    public RetryTimer(int init, int delay, IncreaseMode mode, int max, int maxCount) {
        this.mCurrentDelay = init;
        this.mFirstDelay = init;
        this.mIncreaseDelay = delay;
        this.mIncreaseMode = mode;
        this.mMaxDelay = max;
        this.mMaxRetryCount = maxCount;
    }

    public RetryTimer() {
        // Defaults are a 3 s start, multiply by 3, a 60 s cap and no retry limit, giving delays of
        // 3, 9, 27, 60, 60 s.
        this(3, 3, IncreaseMode.MUL, 60, 0);
    }

    /**
     * Timer cancel.
     */
    public void cancel() {
        Log.i(TAG, "is called.");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        // Cancelling resets the backoff, so the next task starts again from the first delay.
        mCurrentDelay = mFirstDelay;
        mCurrentRetryCount = 0;
    }


    /**
     * Set retry task.
     *
     * @param task TimerTask to be executed.
     */
    public void setRetryTask(TimerTask task) {
        Log.i(TAG, "is called.");
        // With maxCount 3, three calls schedule and the fourth cancels and resets instead.
        if (mMaxRetryCount > 0 && mCurrentRetryCount >= mMaxRetryCount) {
            cancel();
        } else {
            Log.i(TAG, "Retry at " + mCurrentDelay + "s after.");
            Log.i(TAG, "Current retry count is " + mCurrentRetryCount);
            // cancel() stops and nulls the Timer, and a cancelled Timer cannot schedule, so a new
            // one is made when none is held.
            if (mTimer == null) {
                mTimer = new Timer(mUUID);
            }
            // Delays are kept in seconds and converted to milliseconds here.
            mTimer.schedule(task, mCurrentDelay * 1000);

            // increase delay
            mCurrentDelay = mIncreaseMode.equals(IncreaseMode.ADD) ? mCurrentDelay + mIncreaseDelay : mCurrentDelay * mIncreaseDelay;
            // The cap applies to the next delay; e.g. ADD with init 5, delay 5 and max 12 gives 5,
            // 10, 12, 12.
            mCurrentDelay = Math.min(mCurrentDelay, mMaxDelay);
            ++mCurrentRetryCount;
        }
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof RetryTimer) {
            // Each instance has its own random UUID, so a RetryTimer equals only itself.
            return mUUID.equals(((RetryTimer) obj).getmUuid());
        } else {
            return false;
        }
    }

    private String getmUuid() {
        return mUUID;
    }
}
