/*
 * Mutable holder with public fields grouping an arbitrary state object, a fragment list and
 * string-keyed loader managers; each stays null until assigned.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.util.SimpleArrayMap;

import java.util.List;

public final class FragmentStateHolder {
    public Object state;

    public List<Fragment> fragments;

    public SimpleArrayMap<String, LoaderManager> loaderManagers;
}
