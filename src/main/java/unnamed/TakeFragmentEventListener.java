/*
 * Keeps the take screen's filter power popup and the shared filter intensity in step with camera
 * events. The popup is hidden when a timer or a recording starts and checked again when either
 * ends. A filter change copies that filter's stored power into the shared intensity, and accepting
 * the agreement sets up the swipe and long-press tooltips.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;
import com.linecorp.foodcam.android.camera.view.CameraTakeFragment;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;

public class TakeFragmentEventListener extends CameraScreenEventListener {
    final CameraTakeFragment fragment;

    public TakeFragmentEventListener(CameraTakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNotifyFilterPowerVisiblity() {
        // The popup is hidden first, so any case that fails the test below leaves it invisible.
        CameraTakeFragment.getPopupSeekBar(fragment).setVisibility(View.INVISIBLE);
        // The popup is shown only when the model allows filter power and the device is not
        // reported ground-parallel; on the front camera the ground-parallel check is skipped.
        if (CameraTakeFragment.getCameraModel(fragment).isFilterPowerVisiblity()
                && (!CameraTakeFragment.getCameraModel(fragment).isDeviceGroundParallel() || CameraTakeFragment.getCameraModel(
                        fragment).isFrontCamera())) {

            CameraTakeFragment.getPopupSeekBar(fragment).setVisibility(View.VISIBLE);
            CameraTakeFragment.refreshSeekBarStyle(fragment);

            // The stored power is scaled back to progress: 0.5 gives 50, and the int cast
            // truncates, so 0.657 gives 65.
            int newProgress = (int) ((CameraTakeFragment.getCameraModel(fragment).getCurrentFilterType().filterPowerCamera * 100));

            CameraTakeFragment.getPopupSeekBar(fragment).setProgress(newProgress);
        }
    }

    @Override
    public void onNotifyFilterChanged() {
        // Switching filters restores the power last stored on the new filter type into the shared
        // intensity.
        FilterOasisParam.filterIntensity = CameraTakeFragment.getCameraModel(fragment).getCurrentFilterType().filterPowerCamera;
    }

    @Override
    public void onNotifyAspectRatioChanged() {
        CameraTakeFragment.refreshSeekBarStyle(fragment);
    }

    @Override
    public void onNotifyAgreementOK() {
        CameraTakeFragment.setupSwipeTooltip(fragment);
        CameraTakeFragment.setupLongPressTooltip(fragment);
    }

    @Override
    public void onNotifyTakeTimerStart() {
        CameraTakeFragment.getPopupSeekBar(fragment).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNotifyTakeTimerEnd() {
        // Ending a timer runs the full visibility check again rather than simply showing the
        // popup, so the same conditions apply.
        onNotifyFilterPowerVisiblity();
    }

    @Override
    public void onNotifyRecordStart() {
        CameraTakeFragment.getPopupSeekBar(fragment).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNotifyRecordEnd() {
        // Ending a recording uses the same check as the end of a timer.
        onNotifyFilterPowerVisiblity();
    }
}
