package unnamed;

import com.linecorp.foodcam.android.infra.widget.hlistview.AbsHListView;

/**
 * A task posted on a list that only acts while the list stays attached to the window it was
 * posted from.
 */
public class AbsHListViewPendingTask {
    private final AbsHListView list;
    private int windowAttachCount;

    public AbsHListViewPendingTask(AbsHListView list) {
        this.list = list;
    }

    public void markPending() {
        windowAttachCount = AbsHListView.getWindowAttachCountOf(list);
    }

    public boolean isStillValid() {
        return AbsHListView.getWindowAttachCountOf(list) == windowAttachCount;
    }
}
