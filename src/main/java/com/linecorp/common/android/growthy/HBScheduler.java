/*
 * Keeps a heartbeat POST going to the server about every 120 seconds while a network is up.
 * start() checks whether a heartbeat is due, either sending it at once or arming the one-shot
 * HBTimer for the time left, and then subscribes to connectivity changes; suspend() unsubscribes
 * and cancels the timer. mNextExipreTime holds the wall-clock deadline that these paths share.
 * Each firing runs doExpire, which sends the heartbeat and re-arms the timer, so the cycle repeats
 * until it is cancelled. HBTimer fires on its own Timer thread, hands the work to the main looper,
 * and checks under its lock that the task is still the current one.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.os.Handler;

import com.linecorp.common.android.growthy.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * HearbeatRequest Scheduler
 *
 */
class HBScheduler implements NetworkReachability.ConnectionListener {

    /**
     * Serves both as the delay of every re-armed timer and as the step added to mNextExipreTime,
     * so heartbeats are spaced two minutes apart.
     */
    private static final long   INTERVAL_MILLSECOND = 120000;
    /**
     * Wall-clock milliseconds at which the next heartbeat is due. Its starting value of 0 makes
     * the first wakeupHeartBeat treat it as past and send immediately.
     */
    private long                mNextExipreTime     = 0;
    private HBTimer             mHBTimer;

    private GrowthyContext mContext;

    static final String TAG = HBScheduler.class.getName();

    /**
     * HBScheduler Constructor
     *
     * @param context Developper's application context.
     */
    HBScheduler(GrowthyContext context) {
        Log.d(TAG, "Create HBScheduler");
        mContext = context;
        mHBTimer = new HBTimer(mContext);
    }

    /**
     * Start HBScheduler
     */
    public void start() {

        // The heartbeat is attempted before the listener is registered, so the first one does not
        // wait for a connectivity broadcast.
        wakeupHeartBeat();
        beginWatchNwStat(mContext.getApplicationContext());
    }

    /**
     * Stop HBScheduler
     */
    public void suspend() {

        // The listener is removed before the timer is cancelled, so no broadcast received after
        // this point can re-arm it.
        endWatchNwStat(mContext.getApplicationContext());
        sleepHeartBeat();
    }

    public boolean isRunning() {

        boolean retval = false;
        if (mHBTimer != null) {
            retval = mHBTimer.isRunning();
        }
        return retval;
    }

    /**
     * Runs on the main thread through onChangeCurNwStat. A reconnect resumes heartbeats only when
     * the context reports started, so a suspended module is not revived. A disconnect cancels the
     * timer unconditionally.
     */
    final void changeCurrentNwStatus(boolean isConnect) {

        Log.d(TAG, "changeCurrentNwStatus :[" + isConnect + "]");

        if (isConnect) {
            if (mContext != null && mContext.isStarted()) {
                Log.d(TAG, "Do try to WakeupHeartBeat.");
                wakeupHeartBeat();
            }
        } else {
            Log.d(TAG, "Do sleepHeartBeat.");
            sleepHeartBeat();
        }
    }

    /**
     * Does nothing while offline. Otherwise it either sends now or arms the timer for the time
     * left. It never touches a timer that is already armed, so repeated connectivity broadcasts do
     * not reset the countdown.
     */
    private void wakeupHeartBeat() {

        // check nw status.
        if (NetworkReachability.isNetworkConnected()) {

            // The comparison is strict: a deadline equal to now goes to the else branch and arms a
            // timer with zero delay.
            if (mNextExipreTime < System.currentTimeMillis()) {
                Log.d(
                    TAG,
                    "nextExipreTime:" + mNextExipreTime + ", current:" + System.currentTimeMillis());
                // time out. must update server.
                if (!isRunning()) {
                    Log.d(TAG, "Timer is NOT running now. - Calls doExpire()");
                    doExpire();
                } else {
                    Log.d(TAG, "Timer is running now[1].");
                }

            } else {
                Log.d(
                    TAG,
                    "nextExipreTime:" + mNextExipreTime + ", current:" + System.currentTimeMillis());
                if (!isRunning()) {
                    Log.d(TAG, "Timer is NOT running now. - Calls setTimer");
                    // The delay is the gap to the deadline. For example, deadline 1,120,000 and
                    // now 1,050,000 give 70,000 ms.
                    mHBTimer.setTimer(
                        mNextExipreTime - System.currentTimeMillis(),
                        "ModuleHeartBeat",
                        createTimerRunnable());
                } else {
                    Log.d(TAG, "Timer is running now[2].");
                }
            }
        }
    }

    private void sleepHeartBeat() {

        Log.d(TAG, "is called.");
        // mNextExipreTime is kept, so the next wakeup measures against the same deadline instead
        // of starting a fresh interval.
        mHBTimer.cancelTimer();
    }


    /**
     * Reached directly from wakeupHeartBeat and, on the main thread, from the timer runnable. The
     * request is started first, then the next timer is armed and the deadline advanced.
     */
    final void doExpire() {
        Log.d(TAG, "is called.");

        expireHeartBeat();

        // new setting timer
        Log.d(TAG, "Calls setTimer");
        mHBTimer.setTimer(INTERVAL_MILLSECOND, "ModuleHeartBeat", createTimerRunnable());

        // next expire timer
        if (mNextExipreTime == 0) {
            mNextExipreTime = System.currentTimeMillis();
        }
        if (mNextExipreTime < System.currentTimeMillis()) {
            mNextExipreTime = System.currentTimeMillis();
        }
        mNextExipreTime += INTERVAL_MILLSECOND;

        Log.d(TAG, "timer next expire:" + mNextExipreTime);
        Log.d(TAG, "expire");
    }

    /**
     * A fresh runnable is made for each arm. HBTimerTask runs it on the main looper, and it calls
     * doExpire again, which keeps the cycle going.
     */
    private Runnable createTimerRunnable() {

        return new Runnable() {

            @Override
            public void run() {
                doExpire();
            }
        };
    }

    private void expireHeartBeat() {
        Log.d(TAG, "is called.");
        sendHeartbeat();
    }

    private void sendHeartbeat() {
        Log.d(TAG, "is called.");

        // The outcome is only logged. doExpire has already moved the schedule on whether or not
        // the server accepts the request.
        ServerCommunicater serverCommunicater = mContext.getServerCommunicater();
        serverCommunicater.sendHeartbeat(new ServerCommunicater.Listener() {

            @Override
            public void onResultServer(InputStream inputStream, int statusCode, Exception exception) {

                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.i(TAG, "sendHeartbeat OK");
                } else {
                    Log.e(TAG, "sendHeartbeat NG");
                }
            }
        });
        Log.d(TAG, "is finished.");
    }

    private void beginWatchNwStat(Context context) {

        Log.d(TAG, "is called.");
        NetworkReachability.registNwChangeListener(this);
    }

    private void endWatchNwStat(Context context) {

        Log.d(TAG, "is called.");
        NetworkReachability.unregistNwChangeListener(this);
    }

    /**
     * @see com.linecorp.common.android.growthy.NetworkReachability.ConnectionListener#onChangeCurNwStat(boolean)
     */
    @Override
    public void onChangeCurNwStat(final boolean isConnect) {

        Log.d(TAG, "is called.");

        // Returns without acting when there is no application context, because the main looper is
        // reached through it. Posting makes changeCurrentNwStatus run on the main thread, like the
        // timer callbacks.
        Context context = mContext.getApplicationContext();
        if (context == null) {
            return;
        }
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {

                changeCurrentNwStatus(isConnect);
            }
        });

    }

    /**
     * Timer for module of Growthy.
     *
     */
    static class HBTimer {
        /**
         * Both fields non-null means the timer is armed. On firing, mTimer is nulled first while
         * mTimerTask stays set until the main-thread work runs, so isRunning already reports false
         * in that window.
         */
        Timer     mTimer     = null;
        TimerTask mTimerTask = null;

        GrowthyContext mContext = null;

        HBTimer(GrowthyContext context) {
            this.mContext = context;
        }

        /**
         * Check timer is running.
         *
         * @return return true, if timer is running.
         */
        public boolean isRunning() {

            boolean retval = false;
            if (mTimer != null && mTimerTask != null) {
                retval = true;
            }
            return retval;
        }

        /**
         * Set timer with task
         *
         * @param timerMillisec Timer milli-second delay.
         * @param timerName Timer name.
         * @param run The task to be executed.
         */
        public synchronized void setTimer(long timerMillisec, String timerName, final Runnable run) {

            // A cancelled java.util.Timer cannot schedule again. Each arm therefore cancels the
            // old timer and builds a new Timer, which starts its own thread named timerName.
            cancelTimer();

            mTimer = new Timer(timerName);
            mTimerTask = new HBTimerTask(this, run);

            mTimer.schedule(mTimerTask, timerMillisec);

        }

        /**
         * Cancel timer
         */
        public synchronized void cancelTimer() {

            if (isRunning()) {
                // StopTimer
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
                mTimerTask.cancel();
                mTimerTask = null;
            } else {
                // After firing, drop the task whose work is still waiting on the main thread.
                mTimerTask = null;
            }
        }

        /**
         * Task to be called from Timer. The task run in main thread.
         *
         */
        static class HBTimerTask extends TimerTask {
            private final HBTimer timer;
            Runnable              runnable = null;

            HBTimerTask(HBTimer timer, Runnable run) {
                this.timer = timer;
                this.runnable = run;
            }

            @Override
            public void run() {

                // Locks the same HBTimer monitor as setTimer and cancelTimer, so the identity
                // check and the teardown cannot interleave with re-arming.
                synchronized (timer) {
                    // Cancelled or replaced before this ran; nothing to do.
                    if (timer.mTimerTask != this) {
                        return;
                    }

                    // The one-shot Timer and its thread are disposed of now. mTimerTask stays set
                    // as the token that the posted work checks.
                    timer.mTimer.cancel();
                    timer.mTimer.purge();
                    timer.mTimer = null;

                    // Without a context there is no looper to post to, so the task is dropped and
                    // the runnable never runs.
                    if (timer.mContext == null) {
                        timer.mTimerTask.cancel();
                        timer.mTimerTask = null;
                    } else {
                        Handler handler =
                            new Handler(timer.mContext.getApplicationContext().getMainLooper());
                        handler.post(new Runnable() {

                            @Override
                            public void run() {

                                // Checked again on the main thread: a cancelTimer or setTimer
                                // between posting and running has cleared or replaced mTimerTask,
                                // and the stale work is then skipped.
                                synchronized (timer) {
                                    if (timer.mTimerTask != HBTimerTask.this) {
                                        return;
                                    }
                                    timer.mTimerTask.cancel();
                                    timer.mTimerTask = null;
                                }
                                // Runs after the lock is released, with mTimerTask already null,
                                // so the setTimer inside doExpire starts from an idle timer.
                                runnable.run();
                            }
                        });
                    }
                }
            }
        }
    }

}
