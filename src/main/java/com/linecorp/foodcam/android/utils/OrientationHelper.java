/*
 * Turns raw sensor angles into a compensation angle of 0, 90, 180 or 270 that combines the rounded
 * device tilt with the display's current rotation, and tells the listener only when that angle
 * changes. enable() and disable() flip the enabled flag at once, which gates onOrientationChanged,
 * and hand the superclass registration to HandyExecutor as runnables built from this helper.
 * enable() also resets the stored compensation to -1, so the first valid event after it always
 * reaches the listener.
 */
package com.linecorp.foodcam.android.utils;

import android.app.Activity;
import android.view.OrientationEventListener;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.utils.concurrent.HandyExecutor;

import unnamed.OrientationDisableRunnable;
import unnamed.OrientationEnableRunnable;

public class OrientationHelper extends OrientationEventListener {
    public static final LogObject LOG = new LogObject("food");

    private int mOrientation = 0;
    /**
     * -1 means no angle since the last enable(); getOrientationCompensation reports that state as
     * 0.
     */
    private int mOrientationCompensation = -1;
    private boolean enabled = false;
    private Activity activity;

    private OnOrientationChangedListener listener;

    // Entry points for the runnables executed on HandyExecutor, which need the listener's own enable()/disable()
    public static void callSuperEnable(OrientationHelper helper) {
        // Static bridges let code outside this class reach the private superEnable/superDisable,
        // which call OrientationEventListener's own enable()/disable() rather than the overrides
        // below.
        helper.superEnable();
    }

    public static void callSuperDisable(OrientationHelper helper) {
        helper.superDisable();
    }

    public OrientationHelper(Activity context, OnOrientationChangedListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
    }

    public int getDeviceOrientation() {
        return mOrientation;
    }

    public int getOrientationCompensation() {
        return mOrientationCompensation == -1 ? 0 : mOrientationCompensation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The flag is set before the executor runs the runnable, so events are dropped as soon as
        // disable() returns.
        if (!enabled) {
            LOG.debug("onOrientationChanged is ignored");
            return;
        }

        if (orientation == ORIENTATION_UNKNOWN)
            return;

        mOrientation = quantizeOrientation(orientation);
        // Adds display rotation and wraps to [0,360): device 270 with display rotation 90 gives
        // 360, stored as 0.
        int compensation = OrientationUtil.getNormalizedOrientation(mOrientation
                + OrientationUtil.getDisplayRotation(activity));

        // Repeated events with the same angle are swallowed, so the listener sees only
        // transitions.
        if (mOrientationCompensation != compensation) {
            mOrientationCompensation = compensation;

            if (AppConfig.isDebug())
                LOG.debug(String.format("onOrientationChanged mOrientation = %d, getDisplayRotation = %d, mOrientationCompensation = %d",
                        mOrientation, OrientationUtil.getDisplayRotation(activity), mOrientationCompensation));
            listener.onOrientationChanged(compensation);
        }
    }

    public interface OnOrientationChangedListener {
        void onOrientationChanged(int orientationCompensation);
    }

    @Override
    public void enable() {
        enabled = true;
        mOrientationCompensation = -1;
        HandyExecutor.execute(new OrientationEnableRunnable(this));
    }

    @Override
    public void disable() {
        enabled = false;
        HandyExecutor.execute(new OrientationDisableRunnable(this));
    }

    /**
     * Rounds the orientation to the nearest multiple of 90 degrees.
     */
    private static int quantizeOrientation(int orientation) {
        // Integer division rounds to the nearest 90: 44 gives 89/90=0 and so 0; 46 gives 91/90=1
        // and so 90; 350 gives 4*90=360, wrapped by % 360 to 0.
        return (((orientation + 45) / 90 * 90) % 360);
    }

    private void superEnable() {
        super.enable();
    }

    private void superDisable() {
        super.disable();
    }
}
