/*
 * Delivers events on one executor task at a time. enqueue starts this runnable only when it is not
 * already running, and run keeps polling the queue, handing each post to the bus, until no post
 * arrives within a second. The running flag is checked and set under this object's lock, which
 * keeps a second loop from starting while one is active.
 */
package unnamed;

import android.util.Log;

import de.greenrobot.event.EventBus;

/**
 * Posts events in background.
 * 
 */
public final class LoopingEventRunner implements Runnable {
    private final EventBus eventBus;
    private final PendingPostQueue pendingQueue;
    private volatile boolean running;

    public LoopingEventRunner(EventBus eventBus) {
        this.eventBus = eventBus;
        pendingQueue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        synchronized (this) {
            pendingQueue.enqueue(pendingPost);
            if (!running) {
                running = true;
                eventBus.a().execute(this);
            }
        }
    }

    @Override
    public void run() {
        boolean stopped = false;
        try {
            while (true) {
                // Waits up to 1000 ms for a post, so a burst of events is handled by the same loop
                // instead of restarting the runnable for each one.
                PendingPost pendingPost = pendingQueue.pollWithTimeout(1000);
                if (pendingPost == null) {
                    // Re-polling under the lock means an enqueue that races with shutdown is
                    // either picked up here or finds running false and starts a new run.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = pendingQueue.poll();
                        if (pendingPost == null) {
                            running = false;
                            stopped = true;
                            return;
                        }
                    }
                }
                eventBus.a(pendingPost);
            }
        } catch (InterruptedException e) {
            Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            // When interrupted, the loop ends without setting stopped, so running is cleared here
            // and the next enqueue starts a fresh run.
            if (!stopped) {
                synchronized (this) {
                    running = false;
                }
            }
        }
    }
}
