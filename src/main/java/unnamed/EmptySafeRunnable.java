/*
 * SafeRunnable with an empty runSafely, so running it has no effect.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.concurrent.SafeRunnable;

public final class EmptySafeRunnable extends SafeRunnable {
    public EmptySafeRunnable() {}

    @Override
    public void runSafely() {
        // empty
    }
}
