/*
 * Watches touches on the camera view for horizontal swipes. The press point is stored on the
 * fragment; on release or cancel the travel is measured, the swipe hint and its tooltip flag are
 * cleared, and a long enough horizontal swipe steps to the previous or next filter. Every event is
 * consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.camera.view.CameraTakeFragment;
import com.linecorp.foodcam.android.infra.preference.TooltipPreference;

public class FilterSwipeTouchListener implements View.OnTouchListener {
    final CameraTakeFragment fragment;

    public FilterSwipeTouchListener(CameraTakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // getActionMasked drops the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match no case and are ignored.
        switch (event.getActionMasked()) {

        case MotionEvent.ACTION_DOWN:
            // On press, the position goes to downX and downY.
            CameraTakeFragment.setDownX(fragment, event.getX());
            CameraTakeFragment.setDownY(fragment, event.getY());
            break;

        case MotionEvent.ACTION_UP:
        // CANCEL is treated like UP, so an interrupted gesture can still switch filters if its
        // last point qualifies.
        case MotionEvent.ACTION_CANCEL:
            // On release, the position goes to upX and upY, so absX below is horizontal travel and
            // absY vertical travel.
            CameraTakeFragment.setUpX(fragment, event.getX());
            CameraTakeFragment.setUpY(fragment, event.getY());
            float absX = Math.abs(CameraTakeFragment.getUpX(fragment) - CameraTakeFragment.getDownX(fragment));
            float absY = Math.abs(CameraTakeFragment.getUpY(fragment) - CameraTakeFragment.getDownY(fragment));

            // The tooltip flag and the swipe view are cleared on every release, whether or not the
            // gesture counts as a swipe.
            TooltipPreference.instance().setTakeSwipeShow(false);

            CameraTakeFragment.getSwipeView(fragment).setVisibility(View.GONE);
            // a mostly horizontal swipe beyond the threshold switches the filter
            if (absX > CameraTakeFragment.MARGIN_20DP && absX > absY) {
                // Moving right (upX larger) selects the previous filter and moving left the next.
                // For example, down at x=100 and up at x=300 with little vertical travel goes to
                // the previous filter, as long as 200 exceeds MARGIN_20DP.
                if (CameraTakeFragment.getUpX(fragment) > CameraTakeFragment.getDownX(fragment)) {
                    CameraTakeFragment.getCameraController(fragment).getEventController().onFilterSelectPrev();
                } else {
                    CameraTakeFragment.getCameraController(fragment).getEventController().onFilterSelectNext();
                }
            }
            break;

        case MotionEvent.ACTION_MOVE:
            break;
        }

        // Returning true, including on DOWN, keeps the rest of the gesture coming here, so the UP
        // and CANCEL events arrive.
        return true;

    }
}
