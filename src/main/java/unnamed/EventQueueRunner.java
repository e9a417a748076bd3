/*
 * Hands each posted event to the bus's executor one at a time. enqueue adds a pooled pending post
 * and submits this runnable once per event. Each run then takes exactly one post off the queue and
 * has the bus deliver it.
 */
package unnamed;

import de.greenrobot.event.EventBus;

/**
 * Posts events in background.
 *
 */
public class EventQueueRunner implements Runnable {
    private final EventBus eventBus;
    private final PendingPostQueue pendingQueue;

    public EventQueueRunner(EventBus eventBus) {
        this.eventBus = eventBus;
        pendingQueue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        pendingQueue.enqueue(pendingPost);
        eventBus.a().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = pendingQueue.poll();
        // Every enqueue submits one run, so a post is expected here. An empty queue means the two
        // have fallen out of step, and it is reported as an error.
        if(pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.a(pendingPost);
    }

}
