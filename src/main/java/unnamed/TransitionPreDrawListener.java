/*
 * One-shot pre-draw listener for fragment transitions. Before the first frame it hands each
 * non-null transition with its views to FragmentTransitionCompat21.a and applies transition names
 * from the map. It then clears exclusions on one transition.
 */
package unnamed;

import android.support.v4.app.FragmentTransitionCompat21;
import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class TransitionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final View rootView;
  final Transition enterTransition;
  final ArrayList<View> enterViews;
  final Transition exitTransition;
  final ArrayList<View> exitViews;
  final Transition overlayTransition;
  final ArrayList<View> overlayViews;
  final Map transitionNames;
  final ArrayList<View> excludedViews;
  final Transition excludeTransition;
  final View excludedView;

  public TransitionPreDrawListener(View rootView, Transition enterTransition, ArrayList<View> enterViews,
                                   Transition exitTransition, ArrayList<View> exitViews, Transition overlayTransition, ArrayList<View> overlayViews,
                                   Map transitionNames, ArrayList<View> excludedViews, Transition excludeTransition, View excludedView) {
    this.rootView = rootView;
    this.enterTransition = enterTransition;
    this.enterViews = enterViews;
    this.exitTransition = exitTransition;
    this.exitViews = exitViews;
    this.overlayTransition = overlayTransition;
    this.overlayViews = overlayViews;
    this.transitionNames = transitionNames;
    this.excludedViews = excludedViews;
    this.excludeTransition = excludeTransition;
    this.excludedView = excludedView;
  }

  @Override
  public boolean onPreDraw() {
    // Unregistering first makes this run for a single frame only.
    rootView.getViewTreeObserver().removeOnPreDrawListener(this);

    if (enterTransition != null) {
      FragmentTransitionCompat21.a(enterTransition, enterViews);
    }
    if (exitTransition != null) {
      FragmentTransitionCompat21.a(exitTransition, exitViews);
    }
    if (overlayTransition != null) {
      FragmentTransitionCompat21.a(overlayTransition, overlayViews);
    }
    for (Iterator iterator = transitionNames.entrySet().iterator();
         iterator.hasNext();
      ) {
      // Each key must be a String name and each value a View, or the casts throw
      // ClassCastException.
      Map.Entry entry = (Map.Entry) iterator.next();
      ((View) entry.getValue()).setTransitionName((String) entry.getKey());
    }

    int size = this.excludedViews.size();
    for (int i = 0; i < size; i++) {
      // excludeTarget with false removes the view from the transition's exclusions.
      // excludeTransition and excludedViews must be non-null here, because they are not checked.
      excludeTransition.excludeTarget(this.excludedViews.get(i), false);
    }
    excludeTransition.excludeTarget(excludedView, false);
    // Returning true lets the pending draw go ahead.
    return true;
  }
}
