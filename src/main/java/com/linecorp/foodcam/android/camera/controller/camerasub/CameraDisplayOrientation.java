/*
 * Computes how many degrees the camera preview must be rotated to look upright, from the sensor's
 * mounting orientation, the current display rotation and whether the camera faces the front. As a
 * side effect it stores in a shared static flag whether that camera allows the shutter sound to be
 * disabled, so the flag only holds a device value after a call.
 */
package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

public class CameraDisplayOrientation {

    protected static final LogObject LOG = LogTag.LOG_CAMERA;

    public static boolean canDisableShutterSound = false;

    /**
     * Computes the display orientation for the camera preview.
     * 
     * @param activity the activity showing the preview
     * @param cameraId the id of the camera
     * @return the orientation in degrees
     */
    public static int getDisplayOrientation(Activity activity, int cameraId) {
        // 90 is returned on versions before Gingerbread, and it is also what the debug log shows
        // if getCameraInfo throws.
        int result = 90;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                return result;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
    
            int degrees = 0;
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            }

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Example: a front sensor at 270 with the display at 90 gives (270 + 90) % 360 =
                // 0, mirrored to 0. With the display at 0 it gives 270, mirrored to 90.
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360; // compensate the mirror
            } else { // back-facing
                // Adding 360 keeps the value non-negative: a back sensor at 90 with the display at
                // 180 gives (90 - 180 + 360) % 360 = 270.
                result = (info.orientation - degrees + 360) % 360;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                canDisableShutterSound = info.canDisableShutterSound;
            }

            return result;
        } finally {
            if (AppConfig.isDebug())
                LOG.info("=== getCameraDisplayOrientation : " + result);
        }
    }

}
