/*
 * Sends tracking data to the server through the context's ServerCommunicater and is driven by Otto
 * bus events. On start it resumes the heartbeat scheduler, sends one-off account, timing, referrer
 * and advertising-ID reports, then flushes every event queue; on stop it sends play time and
 * suspends the heartbeat. Custom, present-sent, present-received and sequential events are each
 * buffered in their own bounded queue until a flush event drains it into one batch request. Failed
 * batches and profiles are rescheduled through RetryTimer objects, and pending event timers are
 * tracked in one set per event kind.
 */
package com.linecorp.common.android.growthy;

import android.text.TextUtils;

import com.linecorp.common.android.growthy.util.Log;
import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

class GrowthyOnlineManager {

    static final String TAG = GrowthyOnlineManager.class.getName();

    GrowthyContext mContext;
    /**
     * Shared capacity of each of the four event queues; once a queue holds this many events,
     * addQueue drops the oldest to make room.
     */
    private static final int MAX_METRICS_SIZE = 1000;
    private final BlockingQueue<JSONObject> mEvents = new LinkedBlockingQueue<JSONObject>(MAX_METRICS_SIZE);
    private final BlockingQueue<JSONObject> mPresentSentEvents = new LinkedBlockingQueue<JSONObject>(MAX_METRICS_SIZE);
    private final BlockingQueue<JSONObject> mPresentReceivedEvents = new LinkedBlockingQueue<JSONObject>(MAX_METRICS_SIZE);
    private final BlockingQueue<JSONObject> mSequentialEvents = new LinkedBlockingQueue<JSONObject>(MAX_METRICS_SIZE);

    private HBScheduler mHBScheduler;
    /**
     * One timer serves all profile sends, so a newer failed profile replaces the retry task of an
     * older one.
     */
    RetryTimer mSendProfileRetryTimer = new RetryTimer(3, 3, RetryTimer.IncreaseMode.MUL, 60, 20);
    /**
     * Holds only the timers whose event batch is waiting for another attempt; a timer leaves the
     * set when its retry starts and rejoins it if that retry fails.
     */
    Set<RetryTimer> mSendEventsRetryTimers = new HashSet<RetryTimer>();
    Set<RetryTimer> mSendPresentSentEventsRetryTimers = new HashSet<RetryTimer>();
    Set<RetryTimer> mSendPresentReceivedEventsRetryTimers = new HashSet<RetryTimer>();
    Set<RetryTimer> mSendSequentialEventsRetryTimers = new HashSet<RetryTimer>();

    GrowthyOnlineManager(GrowthyContext growthyContext) {
        Log.d(TAG, "is called.");
        mContext = growthyContext;

        // Network reachability is set up before the heartbeat scheduler is built from the same
        // context.
        NetworkReachability.initialize(mContext.getApplicationContext());

        mHBScheduler = new HBScheduler(mContext);
        Log.d(TAG, "is finished.");
    }

    /**
     * The heartbeat is paused only when switching into offline mode while tracking has started;
     * switching into online mode is handled in onOfflineModeDidChange.
     */
    @Subscribe
    public void onOfflineModeWillChange(GrowthyOfflineModeWillChangeEvent event) {
        if (event.getNewOfflineMode() == true && mContext.isStarted()) {
            if (null != mHBScheduler) {
                mHBScheduler.suspend();
            }
        }
    }

    /**
     * Mirrors onOfflineModeWillChange: the heartbeat resumes only after offline mode turns off and
     * only if start has already run.
     */
    @Subscribe
    public void onOfflineModeDidChange(GrowthyOfflineModeChangedEvent event) {
        Log.d(TAG, "onOfflineModeDidChange: " + event.getNewOfflineMode());
        if (event.getNewOfflineMode() == false && mContext.isStarted()) {
            if (null != mHBScheduler) {
                mHBScheduler.start();
            }
        }
    }

    /**
     * The order matters: sendReturnTime records the play start time that sendPlayTime later needs
     * in stop, and queued events are flushed last, after the session reports have been issued.
     */
    @Subscribe
    public void start(GrowthyStartEvent event) {
        Log.d(TAG, "is called.");
        if(mHBScheduler != null) {
            mHBScheduler.start();
        }

        sendNewAccount();
        // Also resets the cached finish time, so the account check above can reset it first
        // without conflict.
        sendReturnTime();

        sendLaunchReferrer();
        sendInstallReferrer();
        sendAdvertisingID();

        // Each flush method ignores its event argument, so passing null is enough to drain all
        // four queues.
        flushAllEvents(null);

        Log.i(TAG, "is finished.");
    }

    @Subscribe
    public void stop(GrowthyStopEvent event) {
        Log.d(TAG, "is called.");

        // Play time is sent before the heartbeat is suspended; it is sent only if a play start
        // time was set during start.
        sendPlayTime();

        if(mHBScheduler != null) {
            mHBScheduler.suspend();
        }
        Log.d(TAG, "is finished.");
    }

    /**
     * Reports the user ID only when it differs from the last one the server accepted: previous
     * "u1" and current "u2" leads to a send, while "u2" and "u2" skips. If no user ID is set,
     * nothing is sent.
     */
    private void sendNewAccount() {
        Log.d(TAG, "is called.");

        if (TextUtils.isEmpty(mContext.getUserId())) {
            Log.d(TAG, "Not Loginned.");
            Log.d(TAG, "Don't Send NewAccount request.");
            return;
        }

        String previous = mContext.getPreviousNewAccount();

        if (mContext.getUserId().equals(previous)) {
            Log.d(TAG, "Account is same as the previous account. old:" + previous + ", now:" + mContext.getUserId());
            Log.d(TAG, "Don't Send NewAccount request.");
        } else {
            // account is different from previous.
            Log.d(TAG, "Account is changed. old : " + previous + ", now " + mContext.getUserId());

            Log.d(TAG, "Account is changed. Reset stored previous Finish time.");
            // reset Finish time.
            mContext.resetLocalCachedFinishTime();

            // Nothing is stored before the reply arrives, so a failed send leaves the old previous
            // account in place and the same change is reported again on the next start.
            mContext.getServerCommunicater().sendNewAccount(new ServerCommunicater.Listener() {
                @Override
                public void onResultServer(InputStream result, int responseCode, Exception e) {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        Log.i(TAG, "sendNewAccount OK");
                        Log.i(TAG, "sendNewAccount mUserId:" + mContext.getUserId());
                        // Only a 200 reply records the current user ID as the previous account.
                        mContext.saveCurrentNewAccount();
                    } else {
                        Log.e(TAG, "sendNewAccount NG");
                    }
                }
            });

            Log.d(TAG, "is finished.");
        }
    }

    private void sendPlayTime() {
        Log.d(TAG, "is called.");

        // With no play start time there is nothing to measure, and the finish time cache is left
        // untouched.
        if (null == mContext.getPlayStartTime()) {
            Log.d(TAG, "There isn't any saved playTime instance.");
        } else {
            long playTime = mContext.getPlayTime();

            Log.d(TAG, ">>> PlayTime:" + playTime);

            mContext.getServerCommunicater().sendPlayTime(playTime, new ServerCommunicater.Listener() {
                @Override
                public void onResultServer(InputStream result, int responseCode, Exception e) {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        Log.i(TAG, "sendPlayTime OK");
                    } else {
                        Log.e(TAG, "sendPlayTime NG");
                    }
                }
            });

            //Finish Time は、PlayTimeを送信したら、Local cache に保存する。
            mContext.saveFinishTimeToLocalCache();

            Log.d(TAG, "is finished.");
        }
    }

    private void sendReturnTime() {
        Log.d(TAG, "is called.");
        mContext.getServerCommunicater().sendReturnTime(mContext.getReturnTime(), new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream result, int responseCode, Exception e) {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.i(TAG, "sendReturnTime OK");
                } else {
                    Log.e(TAG, "sendReturnTime NG");
                }
            }
        });
        // The play start time is set here, after the return time request is issued, which is what
        // lets a later stop compute and send play time.
        mContext.setPlayStartTime();

        //Finish Time は、Return Timeを送信したら、Local cache をリセットする。
        mContext.resetLocalCachedFinishTime();
        Log.d(TAG, "is finished.");
    }

    /**
     * The referrer is cleared only when the server returns 200, so an empty value is skipped and a
     * failed send is tried again on the next start.
     */
    private void sendInstallReferrer() {
        Log.d(TAG, "is called.");
        String installReferrer = mContext.getInstallReferrer();

        if (TextUtils.isEmpty(installReferrer)) {
            Log.d(TAG, "Install Referrer does not exist.");
        } else {
            mContext.getServerCommunicater().sendInstallReferrer(installReferrer, new ServerCommunicater.Listener() {
                @Override
                public void onResultServer(InputStream result, int responseCode, Exception e) {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        Log.i(TAG, "sendInstallReferrer OK");
                        mContext.resetInstallReferrer();
                    } else {
                        Log.e(TAG, "sendInstallReferrer NG");
                    }
                }
            });
            Log.d(TAG, "is finished.");
        }
    }

    private void sendAdvertisingID() {
        Log.d(TAG, "is called.");
        // The sending runs in AdvertisingIdSender, which receives this manager; this method only
        // starts it.
        new AdvertisingIdSender(this).start();
        Log.d(TAG, "is finished.");
    }

    /**
     * Sends the launch URI tracking pair only when both type and ID are non-empty; a URI with just
     * one of them counts as not for Growthy.
     */
    private void sendLaunchReferrer() {
        Log.d(TAG, "is called.");
        String launchUriTrackType = mContext.getLaunchUriTrackType();
        String launchUriTrackId = mContext.getLaunchUriTrackId();

        if ((TextUtils.isEmpty(launchUriTrackType) == false) &&
                (TextUtils.isEmpty(launchUriTrackId) == false)) {

            Log.d(TAG, "track type : " + launchUriTrackType);
            Log.d(TAG, "track id : " + launchUriTrackId);

            mContext.getServerCommunicater().sendLaunchReferrer(launchUriTrackType, launchUriTrackId, new ServerCommunicater.Listener() {
                @Override
                public void onResultServer(InputStream result, int responseCode, Exception e) {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        Log.i(TAG, "sendLaunchReferrer OK");
                        Log.d(TAG, "Reset Launch Uri.");
                        // As with the install referrer, the launch URI is cleared only after a 200
                        // reply, so a failure leaves it for the next start.
                        mContext.resetLaunchUri();
                    } else {
                        Log.e(TAG, "sendLaunchReferrer NG");
                    }
                }
            });
            Log.d(TAG, "is finished.");
        } else {
            Log.d(TAG, "Launch Uri get-query is not for Growthy.");
        }
    }

    /**
     * Reads a server reply body into one string for error logs, joining lines with no separator,
     * so "a\nb" becomes "ab"; a null stream or a read error returns an empty string.
     */
    static String inputStream2String(InputStream inputStream) {
        String str = "";
        if (null == inputStream) {
            return str;
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            str = stringBuilder.toString();
        } catch (Exception e) {
            // a read failure yields an empty string
        } finally {
            try {
                // Closing the reader also closes the wrapped stream; a failure to close is
                // ignored, because the text has already been read.
                bufferedReader.close();
            } catch (IOException e) {

            }
        }

        return str;
    }

    /* PROFILE */
    @Subscribe
    public void sendProfile(GrowthyProfileEvent profileEvent) {
        // The profile and update flag are read once here, and those same values are passed to the
        // send and to any retry task.
        final JSONObject profile = profileEvent.getProfile();
        final boolean update = profileEvent.isUpdate();

        // Cancel before
        cancelSendProfileRetryTimer();

        sendProfileExecute(profile, update);
    }
    /*package private*/
    final void sendProfileExecute(final JSONObject profile, final boolean update) {
        // On a status other than 200, the retry task is given the same profile, update flag and
        // this manager; on success nothing is cancelled here, because sendProfile already cancels
        // the timer before each new send.
        mContext.getServerCommunicater().sendProfile(profile, update, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream result, int statusCode, Exception e) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.i(TAG, "sendProfile OK");
                } else {
                    Log.e(TAG, "sendProfile NG");
                    Log.e(TAG, "sendProfile error response : " + inputStream2String(result));
                    // Every failed profile send reuses the single mSendProfileRetryTimer. The task
                    // gets the profile and update flag it was created with.
                    mSendProfileRetryTimer.setRetryTask(new SendProfileRetryTask(GrowthyOnlineManager.this, profile, update));
                }
            }
        });
    }

    private void cancelSendProfileRetryTimer() {
        if(mSendProfileRetryTimer != null) {
            mSendProfileRetryTimer.cancel();
        }
    }
    /* BASICS */
    private void addQueue(BlockingQueue<JSONObject> queue, JSONObject jsonObj) {
        // Keeps the newest events when the queue is full by removing the head first: with 1000
        // queued, the oldest goes and the new one is added, leaving 1000; the take does not wait
        // because the queue is full when it is called.
        if (queue.remainingCapacity() == 0) {
            try {
                Log.d(TAG, "Queue is full. So take queue.");
                queue.take();
            } catch (Exception e) {
                Log.d(TAG, "Exception occurred when you take the queue.");
            }
        }
        // offer never blocks; if another thread fills the queue between the take and this call,
        // the new event is dropped and only logged.
        if (queue.offer(jsonObj) == false) {
            Log.d(TAG, "Failed to add the Queue.");
        }
    }

    /* CUSTOM EVENTS */
    @Subscribe
    public void trackCustomEvent(GrowthyCustomEvent growthyCustomEvent) {
        // An event that cannot be turned into JSON is logged and not queued.
        try {
            addQueue(mEvents, growthyCustomEvent.toJsonObject());

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }

    /**
     * Copies the pending events into a list and empties the queue inside one synchronized block,
     * so the request sends a fixed batch while new events go into the emptied queue; an empty
     * queue sends nothing.
     */
    @Subscribe
    public void flushCustomEvents(GrowthyFlushCustomEvent growthyFlushCustomEvent) {
        List<JSONObject> events;
        synchronized (mEvents) {
            events = new ArrayList<JSONObject>(mEvents);
            mEvents.clear();
        }
        if (events.size() == 0) {
            Log.d(TAG, "No event to send.");
            return;
        }
        sendCustomEvents(events, null);
    }

    /*package private*/
    final void sendCustomEvents(final List<JSONObject> events, final RetryTimer timer) {
        // A retry passes its own timer, which is removed from the pending set first; the first
        // send from a flush passes null.
        if(timer != null) {
            mSendEventsRetryTimers.remove(timer);
        }
        mContext.getServerCommunicater().sendEvents(events, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream result, int statusCode, Exception e) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.i(TAG, "sendEvents OK");
                    if (timer != null) {
                        timer.cancel();
                    }
                } else {
                    Log.e(TAG, "sendEvents NG");
                    Log.e(TAG, "sendEvents error response : " + inputStream2String(result));
                    // The first failure of a batch creates a new timer, and later failures reuse
                    // the timer that triggered the retry, so a batch keeps one timer across all
                    // its attempts.
                    RetryTimer t = (timer != null)? timer:new RetryTimer(3, 3, RetryTimer.IncreaseMode.MUL, 60, 20);
                    t.setRetryTask(new SendEventsRetryTask(GrowthyOnlineManager.this, events, t));
                    // The set holds each timer once, so re-adding a reused timer does not grow it;
                    // the size log shows how many batches are waiting.
                    mSendEventsRetryTimers.add(t);
                    Log.i(TAG, "size of mSendEventsRetryTimers is " + mSendEventsRetryTimers.size());
                }
            }
        });
    }

    /* PRESENT SENT EVENTS */
    @SuppressWarnings("unused")
    @Subscribe
    public void trackPresentSentEvent(GrowthyPresentSentEvent presentSentEvent) {
        // Same queueing rule as trackCustomEvent, but into the present-sent queue.
        try {
            addQueue(mPresentSentEvents, presentSentEvent.toJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }

    /**
     * Same snapshot-and-clear flush as flushCustomEvents, but for present-sent events.
     */
    @Subscribe
    public void flushPresentSentEvents(GrowthyFlushPresentSentEvent flushPresentSentEvent) {
        List<JSONObject> presentSentEvents;
        //Send Present Sent Events
        synchronized (mPresentSentEvents) {
            presentSentEvents = new ArrayList<JSONObject>(mPresentSentEvents);
            mPresentSentEvents.clear();
        }
        if (presentSentEvents.size() == 0) {
            Log.d(TAG, "No presentSentEvent to send.");
        } else {
            sendPresentSentEvents(presentSentEvents, null);
        }
    }

    /*package private*/
    final void sendPresentSentEvents(final List<JSONObject> events, final RetryTimer timer) {
        // Works like sendCustomEvents, but uses the present-sent request, timer set and retry
        // task.
        if(timer != null) {
            mSendPresentSentEventsRetryTimers.remove(timer);
        }
        mContext.getServerCommunicater().sendPresentSentEvents(events, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream result, int statusCode, Exception e) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.i(TAG, "sendPresentSentEvents OK");
                    if (timer != null) {
                        timer.cancel();
                    }
                } else {
                    Log.e(TAG, "sendPresentSentEvents NG");
                    Log.e(TAG, "sendPresentSentEvents error response : " + inputStream2String(result));
                    RetryTimer t = (timer != null)? timer:new RetryTimer(3, 3, RetryTimer.IncreaseMode.MUL, 60, 20);
                    t.setRetryTask(new SendPresentSentEventsRetryTask(GrowthyOnlineManager.this, events, t));
                    mSendPresentSentEventsRetryTimers.add(t);
                    Log.i(TAG, "size of mSendPresentSentEventsRetryTimers is " + mSendPresentSentEventsRetryTimers.size());
                }
            }
        });
    }

    /* PRESENT Received EVENTS */
    @SuppressWarnings("unused")
    @Subscribe
    public void trackPresentReceivedEvent(GrowthyPresentReceivedEvent presentReceivedEvent) {
        // Same queueing rule as trackCustomEvent, but into the present-received queue.
        try {
            addQueue(mPresentReceivedEvents, presentReceivedEvent.toJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }

    /**
     * Same snapshot-and-clear flush as flushCustomEvents, but for present-received events.
     */
    @Subscribe
    public void flushPresentReceivedEvents(GrowthyFlushPresentReceivedEvent flushPresentReceivedEvent) {
        //Send Present Received Events
        List<JSONObject> presentReceivedEvents;
        synchronized (mPresentReceivedEvents) {
            presentReceivedEvents = new ArrayList<JSONObject>(mPresentReceivedEvents);
            mPresentReceivedEvents.clear();
        }
        if (presentReceivedEvents.size() == 0) {
            Log.d(TAG, "No presentReceivedEvents to send.");
        } else {
            sendPresentReceivedEvents(presentReceivedEvents, null);
        }
    }

    /*package private*/
    final void sendPresentReceivedEvents(final List<JSONObject> events, final RetryTimer timer) {
        // Works like sendCustomEvents, but uses the present-received request, timer set and retry
        // task.
        if(timer != null) {
            mSendPresentReceivedEventsRetryTimers.remove(timer);
        }
        mContext.getServerCommunicater().sendPresentReceivedEvents(events, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream result, int statusCode, Exception e) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.i(TAG, "sendPresentReceivedEvents OK");
                    if (timer != null) {
                        timer.cancel();
                    }
                } else {
                    Log.e(TAG, "sendPresentReceivedEvents NG");
                    Log.e(TAG, "sendPresentReceivedEvents error response : " + inputStream2String(result));
                    RetryTimer t = (timer != null)? timer:new RetryTimer(3, 3, RetryTimer.IncreaseMode.MUL, 60, 20);
                    t.setRetryTask(new SendPresentReceivedEventsRetryTask(GrowthyOnlineManager.this, events, t));
                    mSendPresentReceivedEventsRetryTimers.add(t);
                    Log.i(TAG, "size of mSendPresentReceivedEventsRetryTimers is " + mSendPresentReceivedEventsRetryTimers.size());
                }
            }
        });
    }

    /* SEQUENTIAL EVENTS */
    @Subscribe
    public void trackSequentialEvent(GrowthySequentialEvent growthyEvent) {
        // Same queueing rule as trackCustomEvent, but into the sequential queue.
        try {
            addQueue(mSequentialEvents, growthyEvent.toJsonObject());

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }

    /**
     * Same snapshot-and-clear flush as flushCustomEvents, but for sequential events.
     */
    @Subscribe
    public void flushSequentialEvents(GrowthyFlushSequentialEvent flushSequentialEvent) {
        List<JSONObject> sequentialEvents;
        synchronized (mSequentialEvents) {
            sequentialEvents = new ArrayList<JSONObject>(mSequentialEvents);
            mSequentialEvents.clear();
        }
        if (sequentialEvents.size() == 0) {
            Log.d(TAG, "No presentReceivedEvents to send.");
        } else {
            sendSequentialEvents(sequentialEvents, null);
        }
    }

    /*package private*/
    final void sendSequentialEvents(final List<JSONObject> events, final RetryTimer timer) {
        // Works like sendCustomEvents, but uses the sequential request, timer set and retry task.
        if(timer != null) {
            mSendSequentialEventsRetryTimers.remove(timer);
        }
        mContext.getServerCommunicater().sendSequentialEvents(events, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream result, int statusCode, Exception e) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.i(TAG, "sendSequentialEvents OK");
                    if (timer != null) {
                        timer.cancel();
                    }
                } else {
                    Log.e(TAG, "sendSequentialEvents NG");
                    Log.e(TAG, "sendSequentialEvents error response : " + inputStream2String(result));
                    RetryTimer t = (timer != null)? timer:new RetryTimer(3, 3, RetryTimer.IncreaseMode.MUL, 60, 20);
                    t.setRetryTask(new SendSequentialEventsRetryTask(GrowthyOnlineManager.this, events, t));
                    mSendSequentialEventsRetryTimers.add(t);
                    Log.i(TAG, "size of mSendSequentialEventsRetryTimers is " + mSendSequentialEventsRetryTimers.size());
                }
            }
        });
    }

    /**
     * Drains the four queues one after another, and each non-empty queue becomes its own request;
     * an empty queue sends nothing, and a failure in one batch does not stop the other flushes.
     */
    @Subscribe
    public void flushAllEvents(GrowthyFlushAllEvent flushAllEvent) {
        flushCustomEvents(null);
        flushPresentSentEvents(null);
        flushPresentReceivedEvents(null);
        flushSequentialEvents(null);
    }
}
