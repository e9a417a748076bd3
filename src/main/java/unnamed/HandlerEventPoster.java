/*
 * Delivers events on a looper's thread in batches. enqueue adds a pooled post and sends a handler
 * message only when no batch is pending. handleMessage then drains the queue, handing each post to
 * the bus, until the queue is empty or the time budget is used up. The handlerActive flag is set
 * under this object's lock in enqueue and cleared under it when the queue is found empty, which
 * keeps extra messages from being sent while a batch is pending.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Posts events on the thread of the given looper.
 * 
 */
public final class HandlerEventPoster extends Handler {
    private final EventBus eventBus;
    private final PendingPostQueue pendingQueue;
    private final int maxMillisPerLoop;
    private boolean handlerActive;

    public HandlerEventPoster(EventBus eventBus, Looper looper, int maxMillisPerLoop) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisPerLoop = maxMillisPerLoop;
        pendingQueue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        synchronized (this) {
            pendingQueue.enqueue(pendingPost);
            // Only the first post after the poster goes idle sends a message. Later posts are
            // picked up by the batch already scheduled.
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = pendingQueue.poll();
                if (pendingPost == null) {
                    // The second poll under the lock closes the race with enqueue. Without it, a
                    // post added between the unlocked poll and clearing handlerActive would sit
                    // with no message scheduled.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = pendingQueue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                eventBus.a(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // Gives the looper back once a batch has run for maxMillisPerLoop. For example,
                // with a 10 ms budget, a batch whose posts took 12 ms in total queues a new
                // message and returns, so other messages on that thread can run.
                if (timeInMethod >= maxMillisPerLoop) {
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Stays active only when another message was queued
            handlerActive = rescheduled;
        }
    }

}
