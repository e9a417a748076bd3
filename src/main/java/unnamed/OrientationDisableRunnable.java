/*
 * Runnable that calls OrientationHelper.callSuperDisable on the given helper when it runs, so the
 * disable step can be deferred or posted.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.OrientationHelper;

public class OrientationDisableRunnable implements Runnable {
    final OrientationHelper helper;

    public OrientationDisableRunnable(OrientationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        OrientationHelper.callSuperDisable(helper); // forward action
    }
}
