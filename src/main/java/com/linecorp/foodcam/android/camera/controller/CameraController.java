/*
 * Drives the camera screen by turning user actions and activity lifecycle calls into work on a
 * HardwareCameraController, a shared CameraModel and the preview and focus layers. Opening the
 * camera, setting the preview texture and restoring brightness are queued on
 * ThreadingPolicy.CAMERA_EXECUTOR, and failed opens are retried a bounded number of times before
 * an error dialog. A shot goes timer, then autofocus, then capture, then onCompleteTakePicture,
 * which filters the bitmap; the result can be rotated, watermarked and saved. The model's
 * focusStatus, takeAfterAutoFocus, takeTimerCount and isVideoRecording fields carry state between
 * these steps. init() and both layer setters must run before the methods that use them.
 */
package com.linecorp.foodcam.android.camera.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.MainThread;

import com.linecorp.android.common.HandyProfiler;
import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.camerasub.CameraDisplayOrientation;
import com.linecorp.foodcam.android.camera.controller.camerasub.CameraIdGetter;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraController;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraModel;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraParameters;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashType;
import com.linecorp.foodcam.android.camera.model.TimerType;
import com.linecorp.foodcam.android.camera.record.video.MuxerCtrl;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.camera.utils.ExifInfo;
import com.linecorp.foodcam.android.camera.utils.ExifLocation;
import com.linecorp.foodcam.android.camera.view.CameraFocusLayer;
import com.linecorp.foodcam.android.camera.view.CameraTakePreviewLayer;
import com.linecorp.foodcam.android.filter.oasis.BlurParam;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.exceptions.CameraException;
import com.linecorp.foodcam.android.infra.log.GrowthyClient;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.infra.preference.TooltipPreference;
import com.linecorp.foodcam.android.utils.ActivityUtils;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;
import com.linecorp.foodcam.android.utils.OrientationHelper;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;
import com.linecorp.foodcam.android.utils.concurrent.HandySerialAsyncTaskEx;
import com.linecorp.foodcam.android.utils.concurrent.MainHandler;
import com.linecorp.foodcam.android.utils.concurrent.ThreadingPolicy;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;

import junit.framework.Assert;

import unnamed.FilterChangeListener;
import unnamed.CameraFocusHandler;
import unnamed.NoopCancelListener;
import unnamed.NoopDialogListener;
import unnamed.TakeTimerTask;
import unnamed.ShutterNoopCallback;
import unnamed.FilterAppliedListener;
import unnamed.SaveTakenPictureTask;
import unnamed.OrientationChangeListener;
import unnamed.RotationListenerImpl;
import unnamed.MuxCompletedListener;
import unnamed.VideoRecordingListener;
import unnamed.PreviewTextureSetter;
import unnamed.CameraStartRunnable;
import unnamed.CameraDialogCloseListener;
import unnamed.BrightnessUpdater;
import unnamed.CameraAutoFocusCallback;
import unnamed.CameraOpenCommand;

/**
 * Static accessors below let helper classes in another package reach private members without
 * widening their visibility.
 */
public class CameraController {
    public static final LogObject LOG = LogTag.LOG_CAMERA;

    /**
     * Stays null until init(), so any method that uses it before init() fails.
     */
    private HardwareCameraController hardwareCameraController;

    private final Activity activity;
    private final CameraModel model;
    private final VideoCtrl videoCtrl;
    private CameraEventController eventController;
    public CameraTakePreviewLayer takePreviewLayer;
    public CameraFocusLayer focusLayer;
    private final OrientationHelper orientationHelper;
    private final RotationController rotationController;
    private final LocationController locationController;

    /**
     * Volatile because the camera executor and the main thread both read and write them.
     */
    private volatile HandySerialAsyncTaskEx previewTask = null;
    /**
     * While non-null it blocks openCamera; cancelOpeningTask and setOpeningTask are the ways it is
     * cleared or replaced.
     */
    private volatile HandySerialAsyncTaskEx openingTask = null;
    /**
     * Created with the controller, but it only receives events once init() registers it.
     */
    private CameraScreenEventListener screenEventListener = new FilterChangeListener(this);

    /**
     * Counts consecutive open failures since the last openCamera, which resets it to 0.
     */
    private volatile int openRetryCount = 0;
    /**
     * With 4 here, onCameraOpenError retries on the first four errors and gives up on the fifth.
     */
    private static int maxOpenRetryCount = 4;

    public Handler continuousFocusHandler = new CameraFocusHandler(this);

    /**
     * The same instance is posted and later removed, so removeCallbacks in cancelTakePictureTimer
     * can find it.
     */
    public Runnable takeTimerRunnable = new TakeTimerTask(this);

    //=================================================================================================
    // Accessors used by the helper classes
    //=================================================================================================

    public static Bitmap rotateAndWatermark(CameraController controller, Bitmap bitmap, int angle) {
        // Each of these static bridges forwards to one private member, so a helper holding only a
        // controller reference can use it.
        return controller.rotateWithWatermark(bitmap, angle);
    }

    public static CameraModel modelOf(CameraController controller) {
        return controller.model;
    }

    /**
     * Overwrites the field without cancelling the task held before, and returns the given task so
     * the caller can assign and use it in one expression.
     */
    public static HandySerialAsyncTaskEx setOpeningTask(CameraController controller, HandySerialAsyncTaskEx task) {
        controller.openingTask = task;
        return task;
    }

    public static void saveBitmap(CameraController controller, Bitmap bitmap) {
        controller.saveTakenBitmap(bitmap);
    }

    public static CameraEventController eventControllerOf(CameraController controller) {
        return controller.eventController;
    }

    public static VideoCtrl videoCtrlOf(CameraController controller) {
        return controller.videoCtrl;
    }

    public static Activity activityOf(CameraController controller) {
        return controller.activity;
    }

    public static HardwareCameraController hardwareCameraControllerOf(CameraController controller) {
        return controller.hardwareCameraController;
    }

    public static void handleCameraOpened(CameraController controller) {
        controller.onCameraOpened();
    }

    public static HandySerialAsyncTaskEx openingTaskOf(CameraController controller) {
        return controller.openingTask;
    }

    public static void takeWithFocus(CameraController controller) {
        controller.focusAndTakePicture();
    }

    public static ExifInfo exifInfoOf(CameraController controller) {
        return controller.buildExifInfo();
    }

    /**
     * Second set of names for the bridges above; both reach the same members.
     */
    public static CameraModel accessModel(CameraController c) { return modelOf(c); }
    public static HardwareCameraController accessHardwareController(CameraController c) { return hardwareCameraControllerOf(c); }
    public static Activity accessActivity(CameraController c) { return activityOf(c); }
    public static HandySerialAsyncTaskEx accessOpeningTask(CameraController c) { return openingTaskOf(c); }
    public static void accessOnCameraOpened(CameraController c) { handleCameraOpened(c); }
    public static CameraEventController accessEventController(CameraController c) { return eventControllerOf(c); }
    public static void accessFocusAndTake(CameraController c) { takeWithFocus(c); }
    public static void accessSaveBitmap(CameraController c, Bitmap bitmap) { saveBitmap(c, bitmap); }
    public static Bitmap accessRotateBitmap(CameraController c, Bitmap bitmap, int angle) { return rotateAndWatermark(c, bitmap, angle); }
    public static ExifInfo accessExifInfo(CameraController c) { return exifInfoOf(c); }
    public static VideoCtrl accessVideoCtrl(CameraController c) { return videoCtrlOf(c); }

    //=================================================================================================
    // CONSTRUCTOR
    //=================================================================================================

    public CameraController(Activity activity, CameraModel model, VideoCtrl videoCtrl) {
        this.activity = activity;
        this.model = model;
        this.videoCtrl = videoCtrl;
        // Made here rather than in init() so that it already exists when init() registers the
        // screen listener on it.
        this.eventController = new CameraEventController(this.activity, this, this.model);
        this.orientationHelper = new OrientationHelper(this.activity, new OrientationChangeListener(this));
        this.rotationController = new RotationController(this.activity, new RotationListenerImpl(this));
        this.locationController = new LocationController(this.activity);
        // Registers on the MuxerCtrl singleton, so mux completion is reported back through this
        // controller together with its videoCtrl.
        MuxerCtrl.getInstance().setMuxCompletedListener(new MuxCompletedListener(this, videoCtrl));
        this.videoCtrl.setRecordingListener(new VideoRecordingListener(this));
    }

    public void init() {
        // Must come before every call that touches the hardware controller, such as openCamera,
        // focusing or taking a picture.
        this.hardwareCameraController = new HardwareCameraController(activity, model);
        this.eventController.registerEventListener(screenEventListener);
    }

    public CameraEventController getEventController() {
        return this.eventController;
    }

    public void setTakeLayer(CameraTakePreviewLayer takePreviewLayer) {
        this.takePreviewLayer = takePreviewLayer;
    }

    public void setFocusLayer(CameraFocusLayer focusLayer) {

        this.focusLayer = focusLayer;
    }

    public HardwareCameraParameters getHardwareParameters() {
        return this.hardwareCameraController.getHardwareParameters();
    }

    public HardwareCameraModel  getHardwareCameraModel() {
        return this.hardwareCameraController.getHardwareCameraModel();
    }

    public CameraModel getModel() {
        return this.model;
    }

    public void setSurfaceReady(boolean ready) {
        this.hardwareCameraController.setSurfaceReady(ready);
    }

    public void setPreviewTexture(final SurfaceTexture previewTexture) {
        // Queued on CAMERA_EXECUTOR, the same executor as the open command and the brightness
        // update, instead of running on the calling thread.
        new HandySerialAsyncTaskEx(new PreviewTextureSetter(this, previewTexture)).executeOnExecutor(ThreadingPolicy.CAMERA_EXECUTOR);
    }

    /** 카메라 전환 */
    public void switchCamera() {
        // Cycles through the camera ids and wraps to 0; with 2 cameras, id 1 becomes 2, which is
        // not below 2, so it turns into 0.
        if (hardwareCameraController.canSwitchCamera() == false) {
            LOG.error("CameraController.switchCamera : canSwitchCamera is false ");
            return;
        }
        int currentCameraId = model.getCurrentCameraId();
        int numberOfCameras = HardwareCameraModel.getNumberOfCameras();
        currentCameraId++;
        if (currentCameraId >= numberOfCameras) {
            currentCameraId = 0;
        }
        // Stored in preferences before opening, so the chosen id is kept even if the open fails.
        CameraPreference.instance().setCurrentCameraId(currentCameraId);
        openCamera(currentCameraId);
    }

    public boolean canSwitchCamera() {
        return hardwareCameraController.canSwitchCamera();
    }

    /** 비율 변경
     * @param type - 비율 */
    public void changePreviewAspectRatio(AspectRatioType type) {
        // Same type is a no-op, so no preference write and no aspect-ratio event.
        if (model.getAspectRatio() != type) {
            model.setAspectRatio(type);
            CameraPreference.instance().setAspectRatio(type);
            eventController.notifyAspectRatioChanged();
        }
    }

    /** 카메라 열기
     * @param cameraId 카메라 번호 */
    public void openCamera(int cameraId) {
        // A second open while one is pending is dropped, not queued.
        if (openingTask != null) {
            LOG.error("CameraController.openCamera : openingTask is not null ");
            return;
        }
        // An invalid id falls back to the back camera.
        if (cameraId == CameraIdGetter.INVALID_CAMERA_ID) {
            cameraId = CameraIdGetter.getBackCameraId();
        }

        takePreviewLayer.startLoadingAnimation();
        // Each new open starts with a fresh retry budget.
        openRetryCount = 0;

        // The model gets the id before the command runs, so listeners that read the model during
        // the open see the new camera.
        model.setCurrentCameraId(cameraId);

        openingTask = new HandySerialAsyncTaskEx(new CameraOpenCommand(this, cameraId, null));
        openingTask.executeOnExecutor(ThreadingPolicy.CAMERA_EXECUTOR);
    }

    public boolean isPreviewReady() {
        return getHardwareCameraModel().cameraStatus == HardwareCameraModel.CameraStatus.PREVIEW_READY;
    }

    public void  onCameraOpenError(final Exception e) {
        if (AppConfig.isDebug()) {
            LOG.error(e);
        }
        // Post-increment compares the old count; errors with counts 0 through 3 retry, and the
        // error with count 4 goes to the failure branch.
        if (openRetryCount++ < maxOpenRetryCount) {
            // No retry is scheduled once the activity is finishing, and the failure dialog is
            // skipped too.
            if (ActivityUtils.isFinishing(activity)) {
                LOG.warn("onCameraOpenError: finished " + activity);
                return;
            }

            LOG.warn("onCameraOpenError retryCount : " + openRetryCount);

            // A no-argument Handler binds to the calling thread's Looper, so this must be called
            // on a looper thread; the restart runs 500 ms later.
            new Handler().postDelayed(new CameraStartRunnable(this), 500);
        } else {
            // Giving up stops the spinner, releases the camera and shows a non-cancelable dialog
            // whose button goes to CameraDialogCloseListener.
            takePreviewLayer.stopLoadingAnimation();
            releaseCamera();
            LOG.error("onCameraOpenError releaseCamera");
            new CustomAlertDialog.Builder(activity).setMessage(R.string.An_error_has_occurred_on_camera).setPositiveButton(R.string.OK, new CameraDialogCloseListener(this)).setCancelable(false).show();
        }
    }

    private void onCameraOpened() {
        // Applies the model's flash type to the newly opened camera before listeners hear the
        // camera is open.
        hardwareCameraController.setFlashMode(model.getFlashType());
        takePreviewLayer.stopLoadingAnimation();
        eventController.notifyCameraOpen();
    }

    public void showShutterEffectView() {
        takePreviewLayer.showShutterEffectView();
    }

    /** 프리뷰 중지 */
    public void stopPreview() {
        hardwareCameraController.stopPreview();
        // The preview layer is paused along with the hardware preview, so both stay in step.
        takePreviewLayer.pausePreview();
    }

    /** 프리뷰 재시작 */
    public void startPreview() {
        // Restarting takes effect through a BrightnessUpdater task on the camera executor,
        // carrying the model's current brightness.
        new HandySerialAsyncTaskEx(new BrightnessUpdater(this, model.brightness)).executeOnExecutor(ThreadingPolicy.CAMERA_EXECUTOR);
    }

    public void release() {
    }

    /**
     * Cancels with interruption and then nulls both fields, so a later openCamera is not blocked
     * by a stale task.
     */
    private void  stopPendingTasks() {
        cancelOpeningTask();
        cancelPreviewTask();
    }
    private void  cancelOpeningTask() {
        if (openingTask != null) {
            openingTask.cancel(true);
            openingTask = null;
        }
    }
    private void  cancelPreviewTask() {
        if (previewTask != null) {
            previewTask.cancel(true);
            previewTask = null;
        }
    }
    public void releaseCamera() {
        LOG.info("=== releaseCamera reserved");
        // Pending tasks are stopped first, so a queued open or preview does not run against a
        // camera being released.
        stopPendingTasks();
        focusLayer.clear();
        eventController.notifyCameraClosing();
        hardwareCameraController.release();
        // Reset to FOCUS_FAILED so the next shot goes through autofocus instead of trusting an old
        // focus result.
        model.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
    }

    /** 자동 초점 및 촬영 */
    public void runAutoFocusAndTake() {
        LOG.info("=== runAutoFocusAndTake BEGIN ===");
        // Three outcomes: not ready does nothing, no autofocus support takes the picture at once,
        // otherwise focusing starts with a null point.
        if (hardwareCameraController.isReadyToFocus() == false) {
            LOG.warn("runAutoFocus : it's not ready");
        } else
        if (getHardwareParameters() != null &&
            getHardwareParameters().autoFocusSupported == false) {
            LOG.warn("runAutoFocus : it's not support autoFocus");
            takePictureInternal();
        } else {
            focusLayer.autoFocus(null);
            try {
                // FOCUSING is set before the call so a second request arriving meanwhile is
                // recognised by runAutoFocus.
                model.focusStatus = CameraModel.FocusStatus.FOCUSING;
                hardwareCameraController.autoFocus(new CameraAutoFocusCallback(this, null), focusLayer.getFocusRect());
                LOG.info("=== runAutoFocus call : autoFocus ===");
            } catch (Exception e) {
                // On failure the focus flag and layer are restored, so a later tap can start
                // focusing again.
                model.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
                hardwareCameraController.setReadyToFocus(true);
                focusLayer.clear();
                LOG.error("cannot_connect_camera : runAutoFocus", e);
            }
        }
    }
    /**
     * 자동 초점을 맞춘다.
     * @param point - 포커스를 맞출 위치
     */
    public void runAutoFocus(Point point, boolean takeIfFocused) {
        LOG.info("=== runAutoFocus BEGIN ===");
        // Conditions are checked in order: not ready, recording, no autofocus, an already focused
        // shot request, and a focus already in progress; only when none apply does a new focus
        // start.
        if (hardwareCameraController.isReadyToFocus() == false) {
            LOG.warn("runAutoFocus : it's not ready");
        } else
        if (model.isVideoRecording) {
            // no focusing while recording
        } else
        if (getHardwareParameters() != null && getHardwareParameters().autoFocusSupported == false) {
            LOG.warn("runAutoFocus : it's not support autoFocus");
        } else if (takeIfFocused == true &&
                   model.takeAfterAutoFocus &&
                   model.focusStatus == CameraModel.FocusStatus.FOCUS_SUCCESS) {
            // 현재 상태가 이미 FOCUS_SUCCESS이므로 bypass
            LOG.info("runAutoFocus : focusStatus is FOCUS_SUCCESS. call takePictureInternal");
            takePictureInternal();
        } else if (model.focusStatus == CameraModel.FocusStatus.FOCUSING) {
            LOG.warn("runAutoFocus : focusStatus is FOCUSING");
        } else {
            // The tapped point, or null when called from focusAndTakePicture, goes to the focus
            // layer, and the hardware focus uses the rect the layer then reports.
            focusLayer.autoFocus(point);
            try {
                model.focusStatus = CameraModel.FocusStatus.FOCUSING;
                hardwareCameraController.autoFocus(new CameraAutoFocusCallback(this, null), focusLayer.getFocusRect());
                LOG.info("=== runAutoFocus call : autoFocus ===");
            } catch (Exception e) {
                model.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
                hardwareCameraController.setReadyToFocus(true);
                focusLayer.clear();
                LOG.error("cannot_connect_camera : runAutoFocus", e);
            }
        }
    }

    /** 녹화 시작 */
    public void startVideoRecord() {
        if (AppConfig.isDebug()) {
            LOG.debug("startVideoRecord");
        }

        // Location is read before recording starts, so the clip uses the location at the moment of
        // pressing.
        if (SettingPreference.instance().getSaveLocationInfo()) {
            model.location = obtainLocation();
        }
        // Order of checks: recording support, then free storage, then whether recording is already
        // under way; each failing check shows its own dialog.
        if (!VideoCtrl.isVideoRecordSupported()) {
            new CustomAlertDialog.Builder(activity).setMessage(R.string.Media_storage_damaged).setPositiveButton(R.string.OK, new NoopCancelListener(this)).setCancelable(false).show();
        } else if (DeviceUtils.getAvailableStorage() < 300.0f) {
            new CustomAlertDialog.Builder(activity).setMessage(R.string.Not_available_storage_space_recording).setPositiveButton(R.string.OK, new NoopDialogListener(this)).setCancelable(false).show();
        } else if (!videoCtrl.isRecording()) {
            // Angle and device orientation are captured at start, and that orientation is handed
            // to startRecord.
            model.takenAngle = rotationController.getCurrentAngle();
            model.isVideoRecording = true;
            getEventController().notifyRecordStart();
            TooltipPreference.instance().setTakeVideoLongPress(false);
            int orientation = orientationHelper.getDeviceOrientation();
            model.setDeviceOrientation(orientation);
            videoCtrl.startRecord(orientation);
        }
    }

    /** 녹화 종료 */
    public void stopVideoRecord() {
        if (AppConfig.isDebug()) {
            LOG.debug("stopVideoRecord");
        }

        if (videoCtrl.isRecording()) {
            // Only clips longer than 500 by getVideoTime are saved; a clip at 400, for example, is
            // cancelled instead and marked as very short.
            if (videoCtrl.getVideoModel().getVideoTime() > 500L) {
                model.veryShortVideo = false;
                videoCtrl.save();

                if (AppConfig.isDebug()) {
                    LOG.debug("call stop");
                }

            } else {
                if (AppConfig.isDebug()) {
                    LOG.debug("call cancelForce before");
                }

                cancelVideoRecord();
            }
        }
    }
    public void cancelVideoRecord() {
        // Guarded by the model flag, so onPause can call it whether or not a recording exists.
        if (model.isVideoRecording) {
            videoCtrl.cancelRecord(true);
            model.veryShortVideo = true;
            model.isVideoRecording = false;
            eventController.notifyRecordEnd();
        }
    }

    public void takePictureTimerCheck() {
        // Swiping is locked for the whole countdown and unlocked in cancelTakePictureTimer.
        model.lockSwipe = true;
        if (model.getTimerType() != TimerType.OFF) {
            // Pressing again while counting down cancels the timer; otherwise the count starts at
            // the timer's seconds, for example 3, is shown, and the runnable is posted 1000 later.
            if (model.takeTimerCount > 0) {
                cancelTakePictureTimer();
            } else {
                model.takeTimerCount = model.getTimerType().second;
                eventController.notifyTakeTimerStart();
                eventController.notifyTakeTimerProgress(model.takeTimerCount);
                MainHandler.postDelayed(takeTimerRunnable, 1000);
            }
        } else {
            // With the timer off, the picture goes straight to focusing and taking.
            focusAndTakePicture();
        }
    }

    /** 타이머 정지 */
    public void cancelTakePictureTimer() {
        // Zeroing the count lets the next press start a fresh countdown instead of cancelling.
        model.takeTimerCount = 0;
        model.lockSwipe = false;
        MainHandler.removeCallbacks(takeTimerRunnable);
        eventController.notifyTakeTimerEnd();
    }

    private void focusAndTakePicture() {
        TooltipPreference.instance().increamentVideoLongPress();

        // Angle, orientation and location are captured at press time, before any focusing delay.
        model.takenAngle = rotationController.getCurrentAngle();
        int orientation = orientationHelper.getDeviceOrientation();
        model.setDeviceOrientation(orientation);
        if (SettingPreference.instance().getSaveLocationInfo()) {
            model.location = obtainLocation();
        }

        // A successful earlier focus or no autofocus support takes the picture at once; otherwise
        // the take is marked pending and focusing is started.
        if (model.focusStatus == CameraModel.FocusStatus.FOCUS_SUCCESS ||
            (getHardwareParameters() != null &&
                getHardwareParameters().autoFocusSupported == false)) {
            takePictureInternal();
        } else {
            model.takeAfterAutoFocus = true;
            runAutoFocus(null, true);
        }
    }

    /** 사진 촬영 */
    public void takePictureInternal() {
        // Without a ready preview, the request is only logged and nothing is captured.
        if (hardwareCameraController.isReadyToPreview() == false) {
            LOG.info("===takePictureWithException : isReadyToPreview is false. === ");
        } else {
            LOG.info("=== takePicture ===");
            try {
                GrowthyClient.sendEventTake(activity, model);
                // Pending-take and focus state are cleared before capture, so the next shot starts
                // from unfocused.
                model.takeAfterAutoFocus = false;
                model.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
                focusLayer.clear();
                // The display orientation read now is passed to the capture callback for turning
                // the result.
                int cameraDisplayOrientation = model.getCameraDisplayOrientation();
                // In silent mode a camera that cannot mute its shutter is captured from a preview
                // frame, with EXIF orientation 0 and a new ExifInfo in the model.
                if (SettingPreference.instance().getSilentMode()) {
                    if (CameraDisplayOrientation.canDisableShutterSound == false) {
                        // shutter sound cannot be disabled: capture silently from the preview instead
                        model.setExifOrientation(0);
                        model.exifInfo = new ExifInfo();
                        hardwareCameraController.takePictureSilently(new CameraTakePreviewCallback(activity, model, this, cameraDisplayOrientation));
                    } else {
                        hardwareCameraController.takePicture(null, null, null, new CameraTakeCallback(activity, model, this, cameraDisplayOrientation));
                    }
                } else {
                    ShutterNoopCallback shutterCallback = new ShutterNoopCallback(this);
                    hardwareCameraController.takePicture(null, null, null, new CameraTakeCallback(activity, model, this, cameraDisplayOrientation));
                }
            } catch (Exception e) {
                // Any exception during capture restarts the preview through resetViewAndModel.
                LOG.error("cannot_connect_camera : takePictureInternal");
                LOG.error(e);
                resetViewAndModel();
            }
        }
    }

    @MainThread
    public void onCompleteTakePicture(Bitmap bitmap, float frameCountAtTake) {
        // Sets the camera status back to PREVIEW_READY, so isPreviewReady reports true again once
        // a take completes.
        hardwareCameraController.setCameraState(HardwareCameraModel.CameraStatus.PREVIEW_READY);
        HandyProfiler profiler = new HandyProfiler(LOG);
        // The timer-end event is sent only when a timer was in use.
        if (model.getTimerType() != TimerType.OFF) {
            eventController.notifyTakeTimerEnd();
        }
        model.setTakenBitmap(bitmap);
        getEventController().notifyLampAnimation();

        profiler.tick(" --- start applyFilter ---");

        // Filtering runs through the GL renderer; FilterAppliedListener receives the result
        // together with the profiler.
        takePreviewLayer.getGlSurfaceRenderer().applyFilter(bitmap, new FilterAppliedListener(this, profiler));
    }

    private ExifInfo  buildExifInfo() {
        // Changes and returns the model's own ExifInfo object, so later reads of model.exifInfo
        // see these fields.
        ExifInfo exifInfo = model.exifInfo;
        if (SettingPreference.instance().getSaveLocationInfo()) {
            exifInfo.exifLocation = new ExifLocation(model.location);
        }

        exifInfo.setOrientation(model.getExifOrientation());
        // The user comment is the string for the current filter's icon name.
        exifInfo.userComment = activity.getString(model.getCurrentFilterType().iconNameId);
        exifInfo.make = "ExampleCorp";
        exifInfo.model = "Foodie";
        return exifInfo;
    }

    private Location obtainLocation() {

        return locationController.getLastLocation();
    }

    private void  saveTakenBitmap(Bitmap bitmap) {
        // The earlier file URI is cleared before the save task starts, so none from a previous
        // shot remains during the save.
        model.setTakeFileUri(null);
        // Runs through HandyAsyncTaskEx.execute, not on the camera executor.
        new HandyAsyncTaskEx(new SaveTakenPictureTask(this, bitmap)).execute();
    }

    /** 회전 후 워터마크 */
    private Bitmap  rotateWithWatermark(Bitmap source, int angle) {
        // A nonzero angle makes a rotated copy, for example 90 turns 4000x3000 into 3000x4000, and
        // then recycles the source; callers must not use the bitmap they passed in after this.
        if (angle != 0) {

            Matrix matrix = new Matrix();
            matrix.postRotate(angle);

            Bitmap newBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

            // EXIF orientation is set to 0 because the rotation is now in the pixels.
            model.setExifOrientation(0);

            source.recycle();
            source = newBitmap;
        }

        // watermark

        Canvas canvas = new Canvas(source);

        Bitmap waterMarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.watermark);

        // Watermark width is 10% of the image width and height keeps its aspect ratio; with a
        // 3000-wide image and a 200x100 watermark it becomes 300x150.
        int width = (int) ((float) source.getWidth() * 0.1f);
        int height = (int) ((float) (waterMarkBitmap.getHeight() * width) / waterMarkBitmap.getWidth());

        Rect fromRect = new Rect(0, 0, waterMarkBitmap.getWidth(), waterMarkBitmap.getHeight());
        Rect toRect = new Rect();
        // Placed flush against the bottom-right corner; in the example above, left is 2700 and top
        // is the image height minus 150.
        toRect.left = source.getWidth() - width;
        toRect.top = source.getHeight() - height;
        toRect.right = toRect.left + width;
        toRect.bottom = toRect.top + height;


        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        canvas.drawBitmap(waterMarkBitmap, fromRect, toRect, paint);

        // Only the decoded watermark is recycled; the returned bitmap is the one drawn on, either
        // the rotated copy or the original.
        waterMarkBitmap.recycle();

        return source;
    }

    /** 재초기화. */
    public void resetViewAndModel() {
        // Clears any preview callback and re-enables focusing before the preview is stopped and
        // restarted.
        hardwareCameraController.clearPreviewCallback();
        hardwareCameraController.setReadyToFocus(true);
        takePreviewLayer.stopLoadingAnimation();
        stopPreview();
        // Restart goes through startPreview, which queues the brightness update on the camera
        // executor.
        startPreview();
    }

    //=================================================================================================
    // Activity Event
    //=================================================================================================

    public void onPause() {
        // Sensors and location are turned off, and any recording or countdown is cancelled so
        // nothing continues in the background.
        orientationHelper.disable();
        rotationController.disable();
        locationController.disconnect();
        cancelVideoRecord();
        cancelTakePictureTimer();
    }

    public void onResume() {
        orientationHelper.enable();
        rotationController.enable();
        locationController.connect();
        // Cancelling on resume too clears any leftover count and swipe lock.
        cancelTakePictureTimer();
    }

    public void  clearCameraPreviewCallback() {
        hardwareCameraController.clearPreviewCallback();
    }

    public void finishActivity() {
        activity.finish();
    }

    public void setBrightness(float brightness) {
        // The brightness must lie in -1 to 1; junit's Assert throws AssertionFailedError outside
        // that range.
        Assert.assertTrue(-1.0f <= brightness && brightness <= 1.0f);
        hardwareCameraController.setBrightness(brightness);
    }

    /** 플래시 변경 */
    public void changeFlashMode() {
        // Toggles between OFF and TORCH; any flash type other than OFF switches to OFF.
        FlashType nextFlashType = model.getFlashType() == FlashType.OFF ? FlashType.TORCH : FlashType.OFF;
        // When the target type is unsupported, the model, hardware and listeners are left
        // unchanged.
        if (hardwareCameraController.isSupportedFlashType(nextFlashType) == false) {
            LOG.error("is not supported flashType:" + nextFlashType);
        } else {
            hardwareCameraController.setFlashMode(nextFlashType);
            model.setFlashType(nextFlashType);
            eventController.notifyFlashTypeChanged();
        }
    }

    /** 플래시 지원 유무 */
    public boolean isSupportedTorch() {
        boolean result = false;
        try {
            // A CameraException while checking support makes the answer false.
            result = hardwareCameraController.isSupportedFlashType(FlashType.TORCH);
        } catch (CameraException e) {
            // ignore
        }

        return result;
    }

    /** 블러 모드 변경 */
    public void changeBlurMode() {
        BlurParam param = model.getBlurParam();
        // OFF becomes CIRCLE, and CIRCLE or LINEAR becomes OFF; any other type is stored
        // unchanged.
        if (param.type.isOff()) {
            param.type = BlurType.CIRCLE;
        } else if (param.type.isCircle()) {
            param.type = BlurType.OFF;
        } else if (param.type.isLinear()) {
            param.type = BlurType.OFF;
        }
        model.setBlufParam(param);
        // The resulting type is saved in preferences before listeners are notified.
        CameraPreference.instance().setBlurType(param.type);
        eventController.notifyBlurModeChanged();
    }

}
