/*
 * Connects the five top-bar camera buttons (flash, aspect ratio, blur, camera switch, timer) to
 * the camera model and controller. The constructor finds each button under rootView and gives it a
 * shared dimming touch listener and its own click listener. Those listener classes and
 * TopButtonsScreenEventListener reach the private handlers through the public static accessors.
 * setController must run before any click or state update that uses the controller, because it
 * stores the controller and registers the screen event listener. Icon methods choose white
 * drawables when the ratio is 1:1 and the UI type is not TYPE_C. Visibility methods react to
 * device tilt, camera facing and hardware support.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.view.View;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashType;
import com.linecorp.foodcam.android.camera.model.TimerType;
import com.linecorp.foodcam.android.camera.model.UIType;
import com.linecorp.foodcam.android.filter.oasis.BlurParam;
import com.linecorp.foodcam.android.infra.widget.rotatable.RotatableImageView;
import com.linecorp.foodcam.android.utils.TouchHelper;
import com.linecorp.foodcam.android.utils.anim.AlphaAnimationUtils;
import com.linecorp.foodcam.android.utils.permission.PermissionType;
import com.linecorp.foodcam.android.utils.permission.PermissionUtils;

import unnamed.TopButtonsScreenEventListener;
import unnamed.FlashClickListener;
import unnamed.AspectRatioClickListener;
import unnamed.BlurClickListener;
import unnamed.SwitchCameraClickListener;
import unnamed.TimerClickListener;

public class CameraTopButtonsLayer {

    private final View rootView;
    private final Activity activity;
    private final RotatableImageView torchButton;
    private final View torchContainer;
    private final RotatableImageView aspectRatioButton;
    private final RotatableImageView blurButton;
    private final RotatableImageView switchCameraButton;
    private final RotatableImageView timerButton;

    private final CameraModel cameraModel;
    private CameraController cameraController;
    /**
     * Created along with the layer, but it receives controller events only after setController
     * registers it.
     */
    private CameraScreenEventListener screenEventListener = new TopButtonsScreenEventListener(this);

    // Accessors used by the listener classes
    public static void invokeUpdateFlashIcon(CameraTopButtonsLayer layer) {
        layer.updateFlashIcon();
    }

    public static void invokeOnFlashClick(CameraTopButtonsLayer layer, View view) {
        layer.onFlashClick(view);
    }

    public static void invokeUpdateBlurIcon(CameraTopButtonsLayer layer) {
        layer.updateBlurIcon();
    }

    public static void invokeOnAspectRatioClick(CameraTopButtonsLayer layer, View view) {
        layer.onAspectRatioClick(view);
    }

    public static void invokeUpdateAspectRatioIcon(CameraTopButtonsLayer layer) {
        layer.updateAspectRatioIcon();
    }

    public static void invokeOnBlurClick(CameraTopButtonsLayer layer, View view) {
        layer.onBlurClick(view);
    }

    public static void invokeUpdateSwitchIcon(CameraTopButtonsLayer layer) {
        layer.updateSwitchIcon();
    }

    public static void invokeOnSwitchCameraClick(CameraTopButtonsLayer layer, View view) {
        layer.onSwitchCameraClick(view);
    }

    public static void invokeUpdateTimerIcon(CameraTopButtonsLayer layer) {
        layer.updateTimerIcon();
    }

    public static void invokeOnTimerClick(CameraTopButtonsLayer layer, View view) {
        layer.onTimerClick(view);
    }

    public static CameraModel getCameraModel(CameraTopButtonsLayer layer) {
        return layer.cameraModel;
    }

    public static void invokeAnimateRootForGroundParallel(CameraTopButtonsLayer layer) {
        layer.animateRootForGroundParallel();
    }

    public static void invokeUpdateButtonsForCameraState(CameraTopButtonsLayer layer) {
        layer.updateButtonsForCameraState();
    }

    public static void invokeHideButtons(CameraTopButtonsLayer layer) {
        layer.hideButtons();
    }

    public static void invokeShowButtons(CameraTopButtonsLayer layer) {
        layer.showButtons();
    }

    public static RotatableImageView getTorchButton(CameraTopButtonsLayer layer) {
        return layer.torchButton;
    }

    public static RotatableImageView getAspectRatioButton(CameraTopButtonsLayer layer) {
        return layer.aspectRatioButton;
    }

    public static RotatableImageView getBlurButton(CameraTopButtonsLayer layer) {
        return layer.blurButton;
    }

    public static RotatableImageView getSwitchCameraButton(CameraTopButtonsLayer layer) {
        return layer.switchCameraButton;
    }

    public static RotatableImageView getTimerButton(CameraTopButtonsLayer layer) {
        return layer.timerButton;
    }

    public static CameraController getCameraController(CameraTopButtonsLayer layer) {
        return layer.cameraController;
    }

    /**
     * rootView must contain every button id looked up here. cameraController stays null until
     * setController is called.
     */
    public CameraTopButtonsLayer(Activity activity, View rootView, CameraModel cameraModel) {
        this.activity = activity;
        this.cameraModel = cameraModel;
        this.rootView = rootView;

        torchButton = (RotatableImageView) rootView.findViewById(R.id.btn_flash);
        // One shared touch listener dims a button while it is pressed. The click listener added
        // next does the actual work.
        torchButton.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        torchButton.setOnClickListener(new FlashClickListener(this));

        torchContainer = rootView.findViewById(R.id.container_flash);

        aspectRatioButton = (RotatableImageView) rootView.findViewById(R.id.btn_aspect_ratio);
        aspectRatioButton.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        aspectRatioButton.setOnClickListener(new AspectRatioClickListener(this));

        blurButton = (RotatableImageView) rootView.findViewById(R.id.btn_blur);
        blurButton.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        blurButton.setOnClickListener(new BlurClickListener(this));

        switchCameraButton = (RotatableImageView) rootView.findViewById(R.id.btn_switch_camera);
        switchCameraButton.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));

        timerButton = (RotatableImageView) rootView.findViewById(R.id.btn_timer);
        timerButton.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        timerButton.setOnClickListener(new TimerClickListener(this));

    }

    /**
     * Stores the controller and subscribes this layer's screen event listener to the controller's
     * events. Handlers that reach cameraController depend on this having run.
     */
    public void setController(CameraController cameraController) {
        this.cameraController = cameraController;

        cameraController.getEventController().registerEventListener(screenEventListener);
    }

    private void onSwitchCameraClick(View view) {
        // The model is flagged before the controller is asked to switch. Unlike flash, blur and
        // ratio, this click has no camera-permission check.
        cameraModel.setSwitchCameraAction(true);
        cameraController.switchCamera();
    }

    private void onFlashClick(View view) {
        // Without camera permission, the user is shown the permission alert and flash mode is left
        // as it is.
        if (PermissionUtils.isNotGranted(activity, PermissionType.CAMERA)) {
            PermissionUtils.alertPermission(activity, PermissionType.CAMERA);
        } else {
            cameraController.changeFlashMode();
        }
    }


    private void onBlurClick(View view) {
        if (PermissionUtils.isNotGranted(activity, PermissionType.CAMERA)) {
            PermissionUtils.alertPermission(activity, PermissionType.CAMERA);
        } else {
            cameraController.changeBlurMode();
        }
    }

    private void onAspectRatioClick(View view) {
        if (PermissionUtils.isNotGranted(activity, PermissionType.CAMERA)) {
            PermissionUtils.alertPermission(activity, PermissionType.CAMERA);
        } else if (cameraModel.getAspectRatio() == AspectRatioType.ONE_TO_ONE) {
            cameraController.changePreviewAspectRatio(AspectRatioType.TREE_TO_FOUR);
        } else if (cameraModel.getAspectRatio() == AspectRatioType.TREE_TO_FOUR) {
            cameraController.changePreviewAspectRatio(AspectRatioType.ONE_TO_ONE);
        }
    }

    private void onTimerClick(View view) {
        // Cycles OFF → S_2 → S_5 → S_10 → OFF. Any value not listed also falls back to OFF.
        TimerType type = cameraModel.getTimerType();
        if (type == TimerType.OFF) {
            cameraModel.setTimerType(TimerType.S_2);
        } else if (type == TimerType.S_2) {
            cameraModel.setTimerType(TimerType.S_5);
        } else if (type == TimerType.S_5) {
            cameraModel.setTimerType(TimerType.S_10);
        } else {
            cameraModel.setTimerType(TimerType.OFF);
        }
        // The timer changes only the model, not the controller, so its icon is redrawn right here.
        updateTimerIcon();
    }



    private void updateAspectRatioIcon() {
        if (cameraModel.getAspectRatio() == AspectRatioType.ONE_TO_ONE) {
            // At 1:1 the rectangle icon is shown, in white except on TYPE_C. At any other ratio
            // the square icon is shown for every UI type.
            if (UIType.detectUIType() != UIType.TYPE_C) {
                aspectRatioButton.setImageResource(R.drawable.selector_btn_ic_rectangle_white);
            } else {
                aspectRatioButton.setImageResource(R.drawable.selector_btn_ic_rectangle);
            }
        } else {
            aspectRatioButton.setImageResource(R.drawable.selector_btn_ic_square);
        }
    }

    private void updateFlashIcon() {
        FlashType type = cameraModel.getFlashType();
        // TORCH shows the "on" drawable and every other flash type shows "auto". The white variant
        // is used only for 1:1 when the UI type is not TYPE_C.
        if (cameraModel.getAspectRatio() == AspectRatioType.ONE_TO_ONE &&
                UIType.detectUIType() != UIType.TYPE_C) {

            int imageResId = type == FlashType.TORCH ?
                    R.drawable.selector_btn_flash_on_white : R.drawable.selector_btn_flash_auto_white;
            torchButton.setImageResource(imageResId);
        } else {
            int imageResId = type == FlashType.TORCH ?
                    R.drawable.selector_btn_flash_on : R.drawable.selector_btn_flash_auto;
            torchButton.setImageResource(imageResId);
        }
    }

    private void updateBlurIcon() {
        BlurParam param = cameraModel.getBlurParam();

        if (cameraModel.getAspectRatio() == AspectRatioType.ONE_TO_ONE && UIType.detectUIType() != UIType.TYPE_C) {
            // A blur type that reports off shows the "auto" drawable, otherwise "on". It uses the
            // same white-variant rule as the other icons.
            int imageResId = param.type.isOff() ? R.drawable.selector_btn_blur_auto_white : R.drawable.selector_btn_blur_on_white;
            blurButton.setImageResource(imageResId);
        } else {
            int imageResId = param.type.isOff() ? R.drawable.selector_btn_blur_auto : R.drawable.selector_btn_blur_on;
            blurButton.setImageResource(imageResId);
        }
    }

    private void updateSwitchIcon() {
        if (cameraModel.getAspectRatio() == AspectRatioType.ONE_TO_ONE &&
                UIType.detectUIType() != UIType.TYPE_C) {

            switchCameraButton.setImageResource(R.drawable.selector_btn_camera_change_white);
        } else {
            switchCameraButton.setImageResource(R.drawable.selector_btn_camera_change);
        }
    }

    private void updateTimerIcon() {
        TimerType type = cameraModel.getTimerType();

        if (cameraModel.getAspectRatio() == AspectRatioType.ONE_TO_ONE &&
                UIType.detectUIType() != UIType.TYPE_C) {
            // In the 1:1, non-TYPE_C case, where other buttons use their white drawables, the
            // timer takes its type's resourceIdBlack. Otherwise it takes resourceId.
            timerButton.setImageResource(type.resourceIdBlack);
        } else {
            timerButton.setImageResource(type.resourceId);
        }
    }

    private void animateRootForGroundParallel() {
        // The whole bar fades out to GONE while the model reports the device held parallel to the
        // ground, and fades back in otherwise.
        if (cameraModel.isDeviceGroundParallel()) {
            AlphaAnimationUtils.start(rootView, View.GONE, false);
        } else {
            AlphaAnimationUtils.start(rootView, View.VISIBLE, false);
        }
    }

    private void updateButtonsForCameraState() {
        // The torch and its container are shown together, and only for a back camera whose
        // controller reports torch support.
        if (cameraModel.isFrontCamera() == false && cameraController.isSupportedTorch()) {
            torchContainer.setVisibility(View.VISIBLE);
            torchButton.setVisibility(View.VISIBLE);
        } else {
            torchContainer.setVisibility(View.GONE);
            torchButton.setVisibility(View.GONE);
        }

        // The switch button stays hidden when the controller reports no camera to switch to.
        if (cameraController.canSwitchCamera()) {
            switchCameraButton.setVisibility(View.VISIBLE);
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }
    }

    private void hideButtons() {
        // Hides all five buttons but leaves torchContainer alone. showButtons makes the torch
        // visible even where updateButtonsForCameraState would hide it.
        torchButton.setVisibility(View.GONE);
        aspectRatioButton.setVisibility(View.GONE);
        blurButton.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.GONE);
        timerButton.setVisibility(View.GONE);
    }

    private void showButtons() {
        torchButton.setVisibility(View.VISIBLE);
        aspectRatioButton.setVisibility(View.VISIBLE);
        blurButton.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.VISIBLE);
        timerButton.setVisibility(View.VISIBLE);
    }

}
