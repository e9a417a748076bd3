/*
 * Synchronized first-in, first-out queue of pending posts, linked through their next fields. head
 * and tail are both null when the queue is empty, and enqueue wakes any thread blocked in
 * pollWithTimeout.
 */
package unnamed;

final class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            head = tail = pendingPost;
        } else {
            // A head without a tail breaks the rule that both are null or both are set, so it is
            // reported instead of being appended to.
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    synchronized PendingPost pollWithTimeout(int timeout) throws InterruptedException {
        if (head == null) {
            // Waits only once. After a wake-up or a timeout, null is still returned if the queue
            // is empty.
            wait(timeout);
        }
        return poll();
    }

}
