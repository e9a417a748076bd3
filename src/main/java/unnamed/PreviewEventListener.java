/*
 * Routes camera screen events to the preview layer's static helpers. Each notification refreshes
 * the part of the preview it affects, and initialization runs the aspect ratio, blur, filter and
 * label steps together. Recording events drive the video progress bar.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;
import com.linecorp.foodcam.android.camera.view.CameraTakePreviewLayer;

/**
 * Keeps the preview layer in step with the screen's events: aspect ratio, filter, blur, camera
 * open/close, exposure bar and the video progress.
 */
public class PreviewEventListener extends CameraScreenEventListener {
    final CameraTakePreviewLayer layer;

    public PreviewEventListener(CameraTakePreviewLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onNotifyInitialize() {
        // Same call as on a ratio change except for the last flag, which is false here and true
        // there.
        CameraTakePreviewLayer.applyAspectRatio(layer, CameraTakePreviewLayer.getCameraModel(layer).getAspectRatio(), false);
        CameraTakePreviewLayer.updateBlurView(layer);
        // Labels are updated after the filter is applied, both here and on a filter change.
        CameraTakePreviewLayer.applyFilter(layer);
        CameraTakePreviewLayer.updateFilterLabels(layer);
    }

    @Override
    public void onNotifyAspectRatioChanged() {
        CameraTakePreviewLayer.applyAspectRatio(layer, CameraTakePreviewLayer.getCameraModel(layer).getAspectRatio(), true);
    }

    @Override
    public void onNotifyFilterChanged() {
        CameraTakePreviewLayer.applyFilter(layer);
        CameraTakePreviewLayer.updateFilterLabels(layer);
    }

    @Override
    public void onNotifyBlurModeChanged() {
        CameraTakePreviewLayer.updateBlurView(layer);
    }

    @Override
    public void onNotifyDeviceGroundParallel() {
        CameraTakePreviewLayer.updateBackgroundColor(layer);
    }

    @Override
    public void onNotifyCameraOpen() {
        // The renderer gets the opened camera's hardware parameters before the filter is applied
        // again.
        layer.renderer.onCameraOpenSucceed(CameraTakePreviewLayer.getCameraController(layer).getHardwareParameters());
        // The camera facing may have changed, so the filter is applied again with the new flag.
        CameraTakePreviewLayer.applyFilter(layer);
    }

    @Override
    public void onNotifyCameraClosing() {
        layer.renderer.onCameraClosing();
    }

    @Override
    public void onNotifyBrightnessSeekbarShow() {
        // Shows the exposure bar with the flag set to false.
        CameraTakePreviewLayer.showSeekBar(layer, false);
    }

    @Override
    public void onNotifyRecordStart() {
        // Reset to 0 before it is shown, so the bar doesn't show the last recording's progress.
        layer.videoProgress.setProgress(0);
        layer.videoProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNotifyRecordProgress(long videoTime) {
        // The long is narrowed to int, so a value past Integer.MAX_VALUE would wrap.
        layer.videoProgress.setProgress((int) videoTime);
    }

    @Override
    public void onNotifyRecordEnd() {
        layer.videoProgress.setVisibility(View.GONE);
    }

    @Override
    public void onNotifyOrientationChanged() {
        layer.rotatableText.setOrientation(CameraTakePreviewLayer.getCameraModel(layer).uiOrientation, true);
    }
}
