/*
 * Holds the lifecycle status that HardwareCameraController moves through CameraStatus, plus a
 * camera count cached statically for the whole process.
 */
package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.hardware.Camera;

public class HardwareCameraModel {
    /**
     * Shared across instances; a value of 0 or less counts as not yet queried, so Camera is asked
     * again on each call until it reports a positive count.
     */
    public static int numberOfCameras;

    public HardwareCameraModel() {
    }

    public CameraStatus cameraStatus = CameraStatus.NOT_OPENED;

    public CameraStatus getCameraStatus() {
        return cameraStatus;
    }

    public void setCameraStatus(CameraStatus status) {
        this.cameraStatus = status;
    }

    public static int getNumberOfCameras() {
        if (numberOfCameras <= 0) {
            numberOfCameras = Camera.getNumberOfCameras();
        }
        return numberOfCameras;
    }

    public void updateNumberOfCameras() {
        if (numberOfCameras <= 0) {
            numberOfCameras = Camera.getNumberOfCameras();
        }
    }

    public enum CameraStatus {
        NOT_OPENED,
        OPENING,
        OPENED_BUT_PREVIEW_NOT_READY,
        OPENED_BUT_PREVIEW_NEED_TO_RESTART,
        PREPARING_PREVIEW,
        PREVIEW_READY,
        STOPING_PREVIEW,
        CLOSING;
    }
}
