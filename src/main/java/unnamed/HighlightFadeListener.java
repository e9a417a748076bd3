/*
 * Starts the seek bar's label animator when its fade animation ends, unless that run was
 * cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.linecorp.foodcam.android.camera.widget.CustomSeekBar;

/** When the bar's idle fade has run to its end, the label fades after it. */
public class HighlightFadeListener extends AnimatorListenerAdapter {
    final CustomSeekBar seekBar;
    private boolean cancelled;

    public HighlightFadeListener(CustomSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Reset on each start, so one cancelled run doesn't block the label on later runs of the
        // same animator.
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // An Animator calls onAnimationEnd after onAnimationCancel as well. This flag tells the
        // two endings apart.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            seekBar.labelAnimator.start();
        }
    }
}
