/*
 * Static helpers that snap gesture values to ticks, a zoom of exactly 1.0 or a rotation at a
 * multiple of 90 degrees, and judge whether a per-event delta is noise. Angles are in degrees, and
 * tick checks accept values within a tolerance on either side; the public constants hold threshold
 * and tolerance values.
 */
package com.linecorp.foodcam.android.photoend.widget;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;

public class TickHelper {
    private static final LogObject       LOG                         = new LogObject("TickHelper");

    public static final float SCALE_DELTA_MIN_THRESHOLD = 0.5f;
    public static final float SCALE_DELTA_MAX_THRESHOLD = 2;

    public static final float ROTATION_DELTA_MIN_THRESHOLD = 0.05f;
    public static final float ROTATION_DELTA_MAX_THRESHOLD = 0.5f;

    public static final float DISTANCE_THRESHOLD = 30f;

    public static final float ROTATION_STOP_TOLERANCE = 3f;
    public static final float ZOOM_STOP_TOLERANCE = 0.02f;

    /*
        check ZOOM tick or not
     */
    public static boolean checkZoomTick(float zoomValue, float tolerance) {
        return checkZoomTick(1.0f, zoomValue, tolerance);
    }

    /**
     * Inclusive at both ends: with tick 1.0 and tolerance 0.02, both 0.98 and 1.02 pass while 1.03
     * does not.
     */
    public static boolean checkZoomTick(float tick, float zoomValue, float tolerance) {
        if (zoomValue >= tick - tolerance && zoomValue <= tick + tolerance) {
            return true;
        } else {
            return false;
        }
    }

    /*
        check ROTATION tick or not
     */
    public static boolean checkRotationTick(float angle, float tolerance) {
        // With tolerance 3, 88 (remainder 88) and 182 (remainder 2) pass, while 45 does not.
        float remain = angle % 90;

        if ((remain >= 90 - tolerance && remain < 90) || (remain >= 0 && remain <= tolerance)) {
            return true;
        } else {
            return false;
        }
    }

    /*
        measure angle delta from tick.
     */
    public static float getDeltaAngle(float angle, float tolerance){
        // For a positive angle, returns the correction that snaps it to the nearest multiple of 90
        // within tolerance, else 0. Example with tolerance 3: 88 gives 2, 92 gives -2, 45 gives 0.
        // Negative angles are handled the same way: -88 gives -2 and -2 gives 2.
        float delta = angle % 90;
        // % keeps the dividend's sign, so adding 90 shifts a negative remainder into 0..90.
        delta = delta < 0 ? delta + 90 : delta;
        if(delta >= 90 - tolerance && delta < 90){
            delta = 90 - delta;
        }else if (delta > 0 && delta <= tolerance){
            delta = -delta;
        }else{
            delta = 0;
        }
        return  delta;
    }

    /*
        calculate estimated rotated angle
     */
    public static float getEstimatedAbsRotatedAngle(float deltaAngle, float startX, float curX) {
        // Both branches equal deltaAngle + (startX - curX): each pixel of horizontal movement
        // counts as one degree, with leftward movement adding. Example: 10, start 200, cur 250
        // give -40, normalized to 320.
        if (startX > curX) {
            return getNormalizedAngle(deltaAngle + (startX - curX));
        }

        return getNormalizedAngle(deltaAngle - (curX - startX));
    }

    /*
        convert angle range (+ or -) to (+)
     */
    public static float getNormalizedAngle(float angle) {
        // Example: -30 becomes 330 and 370 becomes 10.
        angle = angle % 360;
        if (angle < 0) {
            angle = 360.0f + angle;
        }

        return angle;
    }

    public static float measureDistanceFrom90Tick(float angle) {
        angle %= 360.f;
        if(angle < 0) angle += 360.0f;
        angle %= 90;
        // Distance in degrees to the nearest multiple of 90, in 0..45. Example: 100 and 80 both
        // give 10.
        return 45.0f + angle > 90 ? 90 - angle : angle;

    }

    /*
        check noise or not
     */
    public static boolean isNoise(float currentValue, float previousValue, float minThreshold, float maxThreshold) {

        // A magnitude below minThreshold is noise and one above maxThreshold never is; in between,
        // a value is noise only when its sign differs from previousValue.
        if (Math.abs(currentValue) < minThreshold) { //too small
            return true;

        } else if (Math.abs(currentValue) > maxThreshold) {
            return false;

        } else { // normal size
            if (!isSameSign(currentValue, previousValue)) { //new sign (left-right / right-left)
                if (AppConfig.isDebug()) {
                    LOG.debug("=== is not same sign ==> noise");
                }
                return true;
            }

            return false;
        }
    }

    /**
     * Zero on either side counts as a different sign, so in isNoise's middle range a delta
     * following a zero previous value is noise.
     */
    public static boolean isSameSign(float currentValue, float previousValue) {
    	if ((previousValue > 0 && currentValue > 0) //++
    			|| (previousValue < 0 && currentValue < 0)) { //--
    		return true;
    	} else {
    		return false;
    	}
    }

}
