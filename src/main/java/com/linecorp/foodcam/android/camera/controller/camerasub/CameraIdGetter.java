/*
 * Finds the ids of the front- and back-facing cameras on the first getter call and caches them in
 * static fields that both getters share.
 */
package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.hardware.Camera;

import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

public class CameraIdGetter {
    protected static final LogObject LOG = LogTag.LOG_CAMERA;

    public static int INVALID_CAMERA_ID = -1;

    /**
     * Stays -1 when no camera with that facing exists.
     */
    private static int frontCameraId = INVALID_CAMERA_ID;
    private static int backCameraId = INVALID_CAMERA_ID;

    private static boolean initialized = false;

    public static int getFrontCameraId() {
        if (!initialized) {
            detectCameras();
        }
        return frontCameraId;
    }

    public static int getBackCameraId() {
        if (!initialized) {
            detectCameras();
        }
        return backCameraId;
    }

    private static void detectCameras() {
        try { 
            final int numberOfCameras = Camera.getNumberOfCameras();
            for (int camIdx = 0; camIdx < numberOfCameras; ++camIdx) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(camIdx, cameraInfo);
    
                // When there are several cameras with one facing, the highest index wins.
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCameraId = camIdx;
                }
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backCameraId = camIdx;
                }
            }
            initialized = true;
        }
        catch(Exception e)
        {
            // On failure both ids become 0 and initialized stays false, so the next getter call
            // runs detection again.
            backCameraId = frontCameraId = 0;
            LOG.warn(e);
        }        
    }
}
