/*
 * A Runnable posted to run later. The constructor's markPending records the list's window attach
 * count, and run clicks the child at clickPosition only while the data, the adapter's range and
 * that attach count are unchanged.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.widget.hlistview.AbsHListView;

/**
 * Clicks the item at the position the touch ended on, unless the data or the window changed.
 */
public class AbsHListViewClickTask extends AbsHListViewPendingTask implements Runnable {
    final AbsHListView listView;
    final int clickPosition;

    public AbsHListViewClickTask(AbsHListView listView, int clickPosition) {
        super(listView);
        this.listView = listView;
        this.clickPosition = clickPosition;
        markPending();
    }

    @Override
    public void run() {
        // These checks run before any child lookup, so a position left stale by a data change, a
        // missing adapter, or an adapter that has shrunk never reaches performItemClick.
        if (listView.mDataChanged || listView.mAdapter == null || clickPosition < 0
                || clickPosition >= listView.mAdapter.getCount()) {
            return;
        }
        // Children are indexed from the first visible position. A position scrolled out of view
        // gives a null child, and no click is made.
        View view = listView.getChildAt(clickPosition - listView.mFirstPosition);
        if (view != null && isStillValid()) {
            listView.performItemClick(view, clickPosition, listView.mAdapter.getItemId(clickPosition));
        }
    }
}
