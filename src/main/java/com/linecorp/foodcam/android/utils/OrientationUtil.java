/*
 * Angle helpers that wrap degrees into [0,360), turn the display's Surface rotation constant into
 * degrees, and sort an angle into landscape or portrait.
 */
package com.linecorp.foodcam.android.utils;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationUtil {
    public static int getNormalizedOrientation(int orientation) {
        // Java's % keeps the dividend's sign, so -90 % 360 is -90 and the next step lifts it to
        // 270.
        orientation = orientation % 360;
        if (orientation < 0) {
            orientation += 360;
        }
        return orientation;
    }

    public static float getNormalizedOrientation(float orientation) {
        // Same wrapping for floats: -0.5 becomes 359.5.
        orientation = orientation % 360;
        if (orientation < 0) {
            orientation += 360;
        }
        return orientation;
    }

    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getOrientation();

        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        // Any value outside the four Surface constants is treated as no rotation.
        return 0;
    }

    public static boolean isLandscapeDegree(int degree) {
        // Bounds are strict, so 45, 135, 225 and 315 count as portrait; 90 is landscape.
        return (degree > 45 && degree < 135) || (degree > 225 && degree < 315);
    }

    public static boolean isPortraitDegree(int degree) {
        // The complement of the landscape windows, so negative angles and angles of 360 or more
        // also count as portrait.
        return !isLandscapeDegree(degree);
    }
}
