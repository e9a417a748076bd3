/*
 * Forwards item clicks from an AdapterView to the held support ListFragment's onListItemClick,
 * passing the view, position and id through unchanged.
 */
package unnamed;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ListFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final ListFragment fragment;

    public ListFragmentItemClickListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs the clicked AdapterView to be a ListView; any other kind throws
        // ClassCastException.
        fragment.onListItemClick((ListView) parent, view, position, id);
    }
}
