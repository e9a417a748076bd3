/*
 * Gives a transition its epicenter rect, computing it lazily from the view's epicenter on first
 * request and caching it.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v4.app.FragmentTransitionCompat21;
import android.support.v4.app.FragmentTransitionCompat21.EpicenterView;
import android.transition.Transition;

/** Supplies the epicenter rect of a transition, computed once from the view's epicenter. */
public final class EpicenterRectCallback extends Transition.EpicenterCallback {

    final EpicenterView view;
    private Rect epicenterRect;

    public EpicenterRectCallback(EpicenterView view) {
        this.view = view;
    }

    @Override
    public Rect onGetEpicenter(Transition t) {
        // Until the view has an epicenter this returns null; once a rect is cached it is reused
        // even if the epicenter changes later.
        if (epicenterRect == null && view.epicenter != null) {
            epicenterRect = FragmentTransitionCompat21.b(view.epicenter);
        }
        return epicenterRect;
    }
}
