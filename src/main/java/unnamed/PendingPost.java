/*
 * Holds one event and its target subscription, linked into a queue through next. A shared pool
 * keeps up to 10,000 spare instances, so frequent posting reuses objects instead of allocating new
 * ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PendingPost {
    private final static List<PendingPost> pendingPostPool = new ArrayList<PendingPost>();
    public Object event;
    public Subscription subscription;
    PendingPost next;

    private PendingPost(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    static PendingPost obtainPendingPost(Subscription subscription, Object event) {
        synchronized (pendingPostPool) {
            int size = pendingPostPool.size();
            if (size > 0) {
                // Taking the last element makes removal from the ArrayList cheap. All three fields
                // are overwritten, including next, so no old link carries over into a new queue.
                PendingPost pendingPost = pendingPostPool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscription);
    }

    public static void releasePendingPost(PendingPost pendingPost) {
        // The fields are cleared before pooling, so a pooled instance does not keep the old event
        // or subscriber reachable.
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pendingPostPool) {
            // Don't let the pool grow indefinitely
            if (pendingPostPool.size() < 10000) {
                pendingPostPool.add(pendingPost);
            }
        }
    }

}
