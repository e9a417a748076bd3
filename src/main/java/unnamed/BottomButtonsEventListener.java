/*
 * Reacts to camera-screen events by updating the bottom bar of a CameraBottomButtonsLayer: the
 * shutter icon and enabled state, the left and right buttons, the filter list, and the bar's
 * background and layout. Each handler reads the layer's camera model through
 * CameraBottomButtonsLayer's static accessors and picks one of three layouts: front camera, back
 * camera lying parallel to the ground, or back camera held upright. The timer-start and
 * record-start handlers hide the side buttons. The matching end handlers rebuild the layout that
 * fits the current camera and posture, using the same three-way branching.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;
import com.linecorp.foodcam.android.camera.model.UIType;
import com.linecorp.foodcam.android.camera.view.CameraBottomButtonsLayer;
import com.linecorp.foodcam.android.infra.model.Const;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.utils.anim.AlphaAnimationUtils;
import com.linecorp.foodcam.android.utils.anim.TranslateAnimationUtils;
import com.linecorp.foodcam.android.utils.anim.TranslateAnimationUtils.DIRECTION;
import com.linecorp.foodcam.android.utils.graphics.HListViewUtils;

public class BottomButtonsEventListener extends CameraScreenEventListener {
    /**
     * The layer whose views every handler changes; DelayedButtonShowTask also reads this field to
     * re-enable the shutter later.
     */
    final CameraBottomButtonsLayer buttonsLayer;

    public BottomButtonsEventListener(CameraBottomButtonsLayer layer) {
        this.buttonsLayer = layer;
    }

    /**
     * Applies the model's aspect ratio and builds the filter list without animation. While the
     * preference flag is still set, it swaps in the "new" filter icon; FilterButtonClickListener
     * clears that flag on the first tap.
     */
    @Override
    public void onNotifyInitialize() {
        CameraBottomButtonsLayer.applyAspectRatio(this.buttonsLayer, CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).getAspectRatio());
        CameraBottomButtonsLayer.refreshFilterList(this.buttonsLayer, false);
        if (CameraPreference.instance().getFilterButtonNewMark()) {
            CameraBottomButtonsLayer.getRightButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_filter_new);
        }

    }

    /**
     * Does nothing; in this class the aspect ratio is applied only in onNotifyInitialize.
     */
    @Override
    public void onNotifyAspectRatioChanged() {
    }

    /**
     * Redraws the filter cells, then scrolls so the current filter sits in the center. The filter
     * type's enum ordinal is used as the list position, so the adapter must list filters in enum
     * order.
     */
    @Override
    public void onNotifyFilterChanged() {
        CameraBottomButtonsLayer.getFilterListAdapter(this.buttonsLayer).notifyDataSetChanged();
        HListViewUtils.scrollToCenterPosition(CameraBottomButtonsLayer.getFilterList(this.buttonsLayer), CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).getCurrentFilterType().ordinal(), true);
    }

    /**
     * When the list's visibility toggles, refreshes it with animation and then calls
     * showFilterNewMark on the layer.
     */
    @Override
    public void onNotifyFilterListVisiblity() {
        CameraBottomButtonsLayer.refreshFilterList(this.buttonsLayer, true);
        CameraBottomButtonsLayer.showFilterNewMark(this.buttonsLayer);
    }

    @Override
    public void onNotifyDeviceGroundParallel() {
        // Only the back camera reacts to the device lying flat; with the front camera the shutter
        // state is left as it is.
        if (!CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFrontCamera()) {
            CameraBottomButtonsLayer.updateShutterState(this.buttonsLayer);
        }

    }

    /**
     * Starts the layer's taken-photo animation; onNotifyPictureTaken and onNotifyVideoSaved later
     * hide it.
     */
    @Override
    public void onNotifyLampAnimation() {
        CameraBottomButtonsLayer.animateTakenPhoto(this.buttonsLayer);
    }

    @Override
    public void onNotifyCameraOpen() {
        // Re-enables the shutter 500 ms after the camera opens, posted on the shutter button's own
        // queue through DelayedButtonShowTask.
        CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).postDelayed(new DelayedButtonShowTask(this), 500L);
    }

    /**
     * Ends a still capture. It re-enables the shutter that ShutterGestureListener disables for
     * untimed shots, clears the model's onTakePicture flag and hides the taken-photo preview.
     */
    @Override
    public void onNotifyPictureTaken() {
        CameraBottomButtonsLayer.enableShutterButton(this.buttonsLayer, true);
        CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).onTakePicture = false;
        CameraBottomButtonsLayer.hideTakenPhoto(this.buttonsLayer);
    }

    @Override
    public void onNotifyTakeTimerStart() {
        // The shutter shows a stop icon. A back camera lying flat gets the "_top" variant and
        // keeps its filter list. The other two layouts get the plain icon and hide an open filter
        // list with animation.
        if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFrontCamera()) {
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_timer_stop);
            if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFilterListVisiblity()) {
                CameraBottomButtonsLayer.hideFilterList(this.buttonsLayer, true);
            }
        } else if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isDeviceGroundParallel()) {
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_timer_stop_top);
        } else {
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_timer_stop);
            if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFilterListVisiblity()) {
                CameraBottomButtonsLayer.hideFilterList(this.buttonsLayer, true);
            }
        }

        // In every layout the side buttons vanish at once, without a fade, for the countdown.
        AlphaAnimationUtils.start(CameraBottomButtonsLayer.getLeftButton(this.buttonsLayer), View.INVISIBLE, false);
        AlphaAnimationUtils.start(CameraBottomButtonsLayer.getRightButton(this.buttonsLayer), View.INVISIBLE, false);
    }

    @Override
    public void onNotifyTakeTimerEnd() {
        // Re-enables the shutter and fades it back in.
        CameraBottomButtonsLayer.enableShutterButton(this.buttonsLayer, true);
        // animate is false while the model reports onPause, so views jump straight to their final
        // state instead of animating.
        boolean animate = !CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).onPause;
        AlphaAnimationUtils.start(CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer), View.VISIBLE, animate);
        // Front camera: restores the shoot icon and both side buttons, and reopens the filter list
        // if the model marks it visible.
        if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFrontCamera()) {
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_shoot);
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getLeftButton(this.buttonsLayer), View.VISIBLE, animate);
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getRightButton(this.buttonsLayer), View.VISIBLE, animate);
            if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFilterListVisiblity()) {
                CameraBottomButtonsLayer.showFilterList(this.buttonsLayer, animate);
            }
        } else if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isDeviceGroundParallel()) {
            // Back camera lying flat: uses the parallel background color, or its alpha variant on
            // UI type C.
            int backgroundColor = Const.COLOR_CAMERA_BOTTOM_BG_PARALLEL;
            if (UIType.detectUIType() == UIType.TYPE_C) {
                backgroundColor = Const.COLOR_CAMERA_BOTTOM_BG_PARALLEL_ALPHA;
            }

            CameraBottomButtonsLayer.getControlsArea(this.buttonsLayer).setBackgroundColor(backgroundColor);
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_shoot_top);
            // The side buttons become GONE rather than invisible, so they take no layout space;
            // this also happens without animation.
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getLeftButton(this.buttonsLayer), View.GONE, false);
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getRightButton(this.buttonsLayer), View.GONE, false);
            // Calls notifyFilterPowerVisibleChanged on the event controller, as the upright branch
            // also does.
            CameraBottomButtonsLayer.getController(this.buttonsLayer).getEventController().notifyFilterPowerVisibleChanged();
            buttonsLayer.filterListShown = true;
            // Hides the filter list at once in a way that depends on the UI type. TYPE_A slides it
            // down and recenters the button group with zero top margin. TYPE_B raises the controls
            // area and button group above their siblings and slides it up. TYPE_C fades it out.
            // Any other type leaves the list untouched.
            UIType uiType = UIType.detectUIType();
            if (uiType == UIType.TYPE_A) {
                TranslateAnimationUtils.startDirection(CameraBottomButtonsLayer.getFilterList(this.buttonsLayer), View.INVISIBLE, false, TranslateAnimationUtils.DIRECTION.TO_DOWN, null);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)CameraBottomButtonsLayer.getBottomButtonGroup(this.buttonsLayer).getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.topMargin = 0;
                CameraBottomButtonsLayer.getBottomButtonGroup(this.buttonsLayer).setLayoutParams(layoutParams);
            } else if (uiType == UIType.TYPE_B) {
                CameraBottomButtonsLayer.getControlsArea(this.buttonsLayer).bringToFront();
                CameraBottomButtonsLayer.getBottomButtonGroup(this.buttonsLayer).bringToFront();
                TranslateAnimationUtils.startDirection(CameraBottomButtonsLayer.getFilterList(this.buttonsLayer), View.INVISIBLE, false, TranslateAnimationUtils.DIRECTION.TO_UP, null);
            } else if (uiType == UIType.TYPE_C) {
                AlphaAnimationUtils.start(CameraBottomButtonsLayer.getFilterList(this.buttonsLayer), View.INVISIBLE, false);
            }
        } else {
            // Back camera upright: white background, or its alpha variant on TYPE_C. The root view
            // is made non-clickable and the alpha view enabled, the side buttons return, and the
            // filter list reopens only if the model marks it visible.
            int backgroundColor = Const.COLOR_CAMERA_BOTTOM_BG_WHITE;
            if (UIType.detectUIType() == UIType.TYPE_C) {
                backgroundColor = Const.COLOR_CAMERA_BOTTOM_BG_WHITE_ALPHA;
            }

            CameraBottomButtonsLayer.getControlsArea(this.buttonsLayer).setBackgroundColor(backgroundColor);
            CameraBottomButtonsLayer.getRootView(this.buttonsLayer).setClickable(false);
            this.buttonsLayer.alphaView.enableAlpha(true);
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_shoot);
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getLeftButton(this.buttonsLayer), View.VISIBLE, animate);
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getRightButton(this.buttonsLayer), View.VISIBLE, animate);
            CameraBottomButtonsLayer.getController(this.buttonsLayer).getEventController().notifyFilterPowerVisibleChanged();
            if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFilterListVisiblity()) {
                CameraBottomButtonsLayer.showFilterList(this.buttonsLayer, animate);
            }
        }

    }

    @Override
    public void onNotifyRecordStart() {
        // Follows the same pattern as onNotifyTakeTimerStart, with video-pause icons instead of
        // timer-stop icons.
        if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFrontCamera()) {
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_video_pause);
            if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFilterListVisiblity()) {
                CameraBottomButtonsLayer.hideFilterList(this.buttonsLayer, true);
            }
        } else if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isDeviceGroundParallel()) {
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_video_pause_top);
        } else {
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_video_pause);
            if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFilterListVisiblity()) {
                CameraBottomButtonsLayer.hideFilterList(this.buttonsLayer, true);
            }
        }

        AlphaAnimationUtils.start(CameraBottomButtonsLayer.getLeftButton(this.buttonsLayer), View.INVISIBLE, false);
        AlphaAnimationUtils.start(CameraBottomButtonsLayer.getRightButton(this.buttonsLayer), View.INVISIBLE, false);
    }

    @Override
    public void onNotifyRecordEnd() {
        // Mirrors onNotifyTakeTimerEnd branch for branch, with two differences. It never calls
        // enableShutterButton, and it first plays the taken-photo animation unless the model flags
        // the clip as veryShortVideo.
        boolean animate = !CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).onPause;
        if (!CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).veryShortVideo) {
            CameraBottomButtonsLayer.animateTakenPhoto(this.buttonsLayer);
        }

        AlphaAnimationUtils.start(CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer), View.VISIBLE, animate);
        if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFrontCamera()) {
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_shoot);
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getLeftButton(this.buttonsLayer), View.VISIBLE, animate);
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getRightButton(this.buttonsLayer), View.VISIBLE, animate);
            if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFilterListVisiblity()) {
                CameraBottomButtonsLayer.showFilterList(this.buttonsLayer, animate);
            }
        } else if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isDeviceGroundParallel()) {
            // Same flat-device layout as the timer-end handler: background color, top shoot icon,
            // side buttons GONE, and the filter list hidden according to UI type.
            int backgroundColor = Const.COLOR_CAMERA_BOTTOM_BG_PARALLEL;
            if (UIType.detectUIType() == UIType.TYPE_C) {
                backgroundColor = Const.COLOR_CAMERA_BOTTOM_BG_PARALLEL_ALPHA;
            }

            CameraBottomButtonsLayer.getControlsArea(this.buttonsLayer).setBackgroundColor(backgroundColor);
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_shoot_top);
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getLeftButton(this.buttonsLayer), View.GONE, false);
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getRightButton(this.buttonsLayer), View.GONE, false);
            CameraBottomButtonsLayer.getController(this.buttonsLayer).getEventController().notifyFilterPowerVisibleChanged();
            buttonsLayer.filterListShown = true;
            UIType uiType = UIType.detectUIType();
            if (uiType == UIType.TYPE_A) {
                TranslateAnimationUtils.startDirection(CameraBottomButtonsLayer.getFilterList(this.buttonsLayer), View.INVISIBLE, false, TranslateAnimationUtils.DIRECTION.TO_DOWN, null);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)CameraBottomButtonsLayer.getBottomButtonGroup(this.buttonsLayer).getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.topMargin = 0;
                CameraBottomButtonsLayer.getBottomButtonGroup(this.buttonsLayer).setLayoutParams(layoutParams);
            } else if (uiType == UIType.TYPE_B) {
                CameraBottomButtonsLayer.getControlsArea(this.buttonsLayer).bringToFront();
                CameraBottomButtonsLayer.getBottomButtonGroup(this.buttonsLayer).bringToFront();
                TranslateAnimationUtils.startDirection(CameraBottomButtonsLayer.getFilterList(this.buttonsLayer), View.INVISIBLE, false, TranslateAnimationUtils.DIRECTION.TO_UP, null);
            } else if (uiType == UIType.TYPE_C) {
                AlphaAnimationUtils.start(CameraBottomButtonsLayer.getFilterList(this.buttonsLayer), View.INVISIBLE, false);
            }
        } else {
            int backgroundColor = Const.COLOR_CAMERA_BOTTOM_BG_WHITE;
            if (UIType.detectUIType() == UIType.TYPE_C) {
                backgroundColor = Const.COLOR_CAMERA_BOTTOM_BG_WHITE_ALPHA;
            }

            CameraBottomButtonsLayer.getControlsArea(this.buttonsLayer).setBackgroundColor(backgroundColor);
            CameraBottomButtonsLayer.getRootView(this.buttonsLayer).setClickable(false);
            this.buttonsLayer.alphaView.enableAlpha(true);
            CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setImageResource(R.drawable.take_btn_shoot);
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getLeftButton(this.buttonsLayer), View.VISIBLE, animate);
            AlphaAnimationUtils.start(CameraBottomButtonsLayer.getRightButton(this.buttonsLayer), View.VISIBLE, animate);
            CameraBottomButtonsLayer.getController(this.buttonsLayer).getEventController().notifyFilterPowerVisibleChanged();
            if (CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).isFilterListVisiblity()) {
                CameraBottomButtonsLayer.showFilterList(this.buttonsLayer, animate);
            }
        }

    }

    /**
     * Hides the taken-photo preview that onNotifyRecordEnd started, once the video has been saved.
     */
    @Override
    public void onNotifyVideoSaved() {
        CameraBottomButtonsLayer.hideTakenPhoto(this.buttonsLayer);
    }

    @Override
    public void onNotifyOrientationChanged() {
        // Rotates the shutter and both side buttons to the model's uiOrientation, passing true to
        // each setOrientation call.
        CameraBottomButtonsLayer.getShutterButton(this.buttonsLayer).setOrientation(CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).uiOrientation, true);
        CameraBottomButtonsLayer.getLeftButton(this.buttonsLayer).setOrientation(CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).uiOrientation, true);
        CameraBottomButtonsLayer.getRightButton(this.buttonsLayer).setOrientation(CameraBottomButtonsLayer.getCameraModel(this.buttonsLayer).uiOrientation, true);
    }
}
