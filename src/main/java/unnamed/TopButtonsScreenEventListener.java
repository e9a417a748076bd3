/*
 * Maps camera screen events onto the top buttons layer's static helpers. Setting changes refresh
 * one icon, while initialization and aspect changes refresh all five. Timer and recording starts
 * hide the buttons. Their ends show the buttons again and re-run the camera-state update.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;
import com.linecorp.foodcam.android.camera.view.CameraTopButtonsLayer;

/**
 * Keeps the top buttons' icons and visibility in step with the screen's events.
 */
public class TopButtonsScreenEventListener extends CameraScreenEventListener {
    final CameraTopButtonsLayer layer;

    public TopButtonsScreenEventListener(CameraTopButtonsLayer layer) {
        this.layer = layer;
    }

    /**
     * Refreshes the flash, aspect ratio, blur, switch and timer icons in that order.
     */
    private void updateIcons() {
        CameraTopButtonsLayer.invokeUpdateFlashIcon(layer);
        CameraTopButtonsLayer.invokeUpdateAspectRatioIcon(layer);
        CameraTopButtonsLayer.invokeUpdateBlurIcon(layer);
        CameraTopButtonsLayer.invokeUpdateSwitchIcon(layer);
        CameraTopButtonsLayer.invokeUpdateTimerIcon(layer);
    }

    @Override
    public void onNotifyInitialize() {
        updateIcons();
    }

    @Override
    public void onNotifyAspectRatioChanged() {
        // Refreshes all five icons, not just the aspect ratio one.
        updateIcons();
    }

    @Override
    public void onNotifyFlashTypeChanged() {
        CameraTopButtonsLayer.invokeUpdateFlashIcon(layer);
    }

    @Override
    public void onNotifyBlurModeChanged() {
        CameraTopButtonsLayer.invokeUpdateBlurIcon(layer);
    }

    @Override
    public void onNotifyCameraOpen() {
        CameraTopButtonsLayer.invokeUpdateButtonsForCameraState(layer);
    }

    @Override
    public void onNotifyDeviceGroundParallel() {
        CameraTopButtonsLayer.invokeAnimateRootForGroundParallel(layer);
    }

    @Override
    public void onNotifyTakeTimerStart() {
        CameraTopButtonsLayer.invokeHideButtons(layer);
    }

    @Override
    public void onNotifyRecordStart() {
        CameraTopButtonsLayer.invokeHideButtons(layer);
    }

    @Override
    public void onNotifyTakeTimerEnd() {
        // The buttons are shown first, then their camera-state update runs, so any state applied
        // while hidden is recomputed.
        CameraTopButtonsLayer.invokeShowButtons(layer);
        CameraTopButtonsLayer.invokeUpdateButtonsForCameraState(layer);
    }

    @Override
    public void onNotifyRecordEnd() {
        CameraTopButtonsLayer.invokeShowButtons(layer);
        CameraTopButtonsLayer.invokeUpdateButtonsForCameraState(layer);
    }

    @Override
    public void onNotifyOrientationChanged() {
        // The orientation is read once from the model and applied with the same flag to all five
        // buttons.
        int orientation = CameraTopButtonsLayer.getCameraModel(layer).uiOrientation;
        CameraTopButtonsLayer.getTorchButton(layer).setOrientation(orientation, true);
        CameraTopButtonsLayer.getAspectRatioButton(layer).setOrientation(orientation, true);
        CameraTopButtonsLayer.getBlurButton(layer).setOrientation(orientation, true);
        CameraTopButtonsLayer.getSwitchCameraButton(layer).setOrientation(orientation, true);
        CameraTopButtonsLayer.getTimerButton(layer).setOrientation(orientation, true);
    }
}
