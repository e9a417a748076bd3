/*
 * Runnable that calls focusableViewAvailable on a ListFragment's list view, passing the list
 * itself.
 */
package unnamed;

import android.support.v4.app.ListFragment;

public class ListFocusTask implements Runnable {
    final ListFragment fragment;

    public ListFocusTask(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mList.focusableViewAvailable(this.fragment.mList);
    }
}
