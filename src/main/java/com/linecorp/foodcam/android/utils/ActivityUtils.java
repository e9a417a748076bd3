/*
 * Treats an activity as gone when it is finishing or, on API 17 and later, already destroyed.
 */
package com.linecorp.foodcam.android.utils;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {
    public static boolean isFinishing(Activity activity) {
        return activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }
}
