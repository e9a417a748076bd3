/*
 * Mutable bookkeeping for posting: the queued events, the posting and main-thread flags, the
 * current event and subscription, and a cancel flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PostingState {
    public boolean isPosting;
    public boolean isMainThread;
    public Subscription subscription;
    public Object event;
    public boolean canceled;
    public final List<Object> eventQueue = new ArrayList<Object>();

    PostingState() {}
}
