/*
 * Thread-local that creates a fresh, empty PostingState the first time each thread calls get, so
 * every thread posts with its own state.
 */
package unnamed;

import de.greenrobot.event.EventBus;

public class PostingStateThreadLocal extends ThreadLocal<PostingState> {
    final EventBus eventBus;

    public PostingStateThreadLocal(EventBus eventBus) {
        super();
        this.eventBus = eventBus;
    }

    @Override
    protected PostingState initialValue() {
        return newPostingState();
    }

    protected PostingState newPostingState() {
        return new PostingState();
    }
}
