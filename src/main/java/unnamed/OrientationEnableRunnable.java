/*
 * Runnable that calls OrientationHelper.callSuperEnable on the given helper when it runs, so the
 * enable step can be deferred or posted.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.OrientationHelper;

public class OrientationEnableRunnable implements Runnable {
    final OrientationHelper helper;

    public OrientationEnableRunnable(OrientationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        OrientationHelper.callSuperEnable(helper); // forward action
    }
}
