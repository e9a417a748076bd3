package com.linecorp.foodcam.android.camera.controller;

/**
 * Receives the camera screen's events from CameraEventController. This is a class with empty
 * methods, not an interface, so a subclass overrides only the events it needs. Callbacks run in
 * registration order.
 */
public class CameraScreenEventListener {

    public void onNotifyInitialize() { }
    public void onNotifyAspectRatioChanged() { }
    public void onNotifyBlurModeChanged() { }
    public void onNotifyFilterChanged() { }
    public void onNotifyFilterListVisiblity() { }
    public void onNotifyFilterPowerVisiblity() { }
    public void onNotifyFlashTypeChanged() { }
    public void onNotifyDeviceGroundParallel() { }
    public void onNotifyLampAnimation() { }
    public void onNotifyCameraOpen() { }
    public void onNotifyCameraClosing() { }
    public void onNotifyPictureTaken() { }
    public void onNotifyTakeTimerStart() { }
    public void onNotifyTakeTimerProgress(int count) { }
    public void onNotifyTakeTimerEnd() { }
    public void onNotifyRecordStart() { }
    public void onNotifyRecordProgress(long videoTime) { }
    public void onNotifyRecordEnd() { }
    public void onNotifyVideoSaved() { }
    public void onNotifyOrientationChanged() { }
    public void onNotifyBrightnessSeekbarShow() { }
    public void onNotifyAgreementOK() { }
}
