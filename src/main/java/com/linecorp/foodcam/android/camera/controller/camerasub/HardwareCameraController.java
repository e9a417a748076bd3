/*
 * Owns the lifecycle of one process-wide android.hardware.Camera held in the static field camera,
 * guarded by the static lockCameraObject that HardwareCameraParameters also locks. open first
 * releases any camera still held, then opens the requested one, builds and applies parameters,
 * sets display orientation and blocks until setSurfaceReady(true) is called. startPreview,
 * takePicture, stopPreview and release move the status kept in HardwareCameraModel through its
 * states. Auto focus is handed to a background executor, tracked by the focusing flag and a 2000
 * ms timeout posted on a Handler, and ended by cancelAutoFocus. Parameter changes go through
 * HardwareCameraParameters, which writes them to the camera and caches what the driver accepted.
 */
package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;

import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraModel.CameraStatus;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashType;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.exceptions.CancelledException;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.utils.ActivityUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AutoFocusTask;
import unnamed.AutoFocusTimeoutTask;

@SuppressWarnings("deprecation")
public class HardwareCameraController {
    public static final LogObject    LOG               = LogTag.LOG_CAMERA;
    /**
     * Static and also locked by HardwareCameraParameters, so calls on the shared camera from
     * either class are serialized on one monitor.
     */
    public static final Object       lockCameraObject  = new Object();
    /**
     * Static and volatile so HardwareCameraParameters reads the same instance; null while no
     * camera is open, and reset to null by releaseInternal even if Camera.release throws.
     */
    public static volatile Camera    camera;
    private final Activity           activity;
    private final CameraModel        cameraModel;
    private final HardwareCameraParameters cameraParameters;
    private final HardwareCameraModel hardwareCameraModel;
    /**
     * Set by setSurfaceReady, possibly from another thread, and read by waitUntilSurfaceReady,
     * which keeps opening blocked until it is true.
     */
    private volatile boolean           surfaceReady      = false;
    private volatile boolean           readyToFocus      = false;
    private final Object               surfaceLock       = new Object();
    /**
     * The no-argument constructor binds it to the Looper of the thread that constructs the
     * controller, so the focus timeout runs on that thread.
     */
    private final Handler              focusHandler      = new Handler();
    /**
     * Callback of the focus request in flight, kept so cancelAutoFocus can report a failed focus
     * to it; cleared whenever focusing is set to false.
     */
    private Camera.AutoFocusCallback   autoFocusCallback = null;
    private boolean                    focusing          = false;
    /**
     * Posted 2000 ms after setFocusing(true) and removed again by setFocusing(false).
     */
    private Runnable                   autoFocusTimeout  = new AutoFocusTimeoutTask(this);

    public HardwareCameraController(Activity activity, CameraModel cameraModel) {
        this.activity = activity;
        this.cameraModel = cameraModel;
        this.cameraParameters = new HardwareCameraParameters();
        this.hardwareCameraModel = new HardwareCameraModel();
    }

    /**
     * A repeated value returns at once. Only the change to true is made under surfaceLock and
     * followed by notify, which wakes a thread blocked in waitUntilSurfaceReady.
     */
    public void setSurfaceReady(boolean bSurfaceReady) {
        if (this.surfaceReady == bSurfaceReady) {
            return;
        }
        if (!bSurfaceReady) {
            this.surfaceReady = false;
        } else {
            synchronized (surfaceLock) {
                this.surfaceReady = true;
                surfaceLock.notify();
            }
        }
    }

    /**
     * Releases any camera still held first, because openThreadSafely logs and returns without
     * opening when camera is not null. Failures come out as IOException, or as CancelledException
     * if the wait for the surface was interrupted, with the camera already released.
     */
    public void open(int cameraId) throws IOException {
        synchronized (lockCameraObject) {
            LOG.error("HardwareCameraController.open : call");
            if (camera != null) {
                LOG.error("HardwareCameraController.open : camera is not null");
                release();
            }
            openThreadSafely(cameraId);
        }
    }

    /**
     * Tears down in order: torch preview restart, preview stop, preview callback removal, then
     * camera release. Any exception is logged and swallowed, which skips the remaining steps.
     */
    public void release() {
        synchronized (lockCameraObject) {
            try {
                if (camera != null) {
                    restartTorchPreview();
                    stopPreview();
                    clearPreviewCallback();
                    releaseInternal();
                }
            } catch (final Exception e) {
                LOG.warn(e);
            }
        }
    }

    /**
     * Calls startPreview only when the flash is in torch mode; startPreview itself returns at once
     * if the status is already PREVIEW_READY.
     */
    private void restartTorchPreview() {
        if ("torch".equals(cameraParameters.getParameters().getFlashMode())) {
            startPreview();
        }
    }

    /**
     * No-op when the status is already PREVIEW_READY or no camera is open. After takePicture the
     * status is OPENED_BUT_PREVIEW_NEED_TO_RESTART, so the preview is stopped before being started
     * again. On success focus becomes ready, the status becomes PREVIEW_READY and continuous focus
     * is set up; an exception is logged and leaves the status unchanged.
     */
    public void startPreview() {
        synchronized (lockCameraObject) {
            if (isReadyToPreview()) {
                LOG.warn("=== preview is already ready");
                return;
            } else if (camera == null) {
                return;
            }

            if (AppConfig.isDebug()) {
                LOG.info("=== startPreview begin");
            }

            try {
                if (CameraStatus.OPENED_BUT_PREVIEW_NEED_TO_RESTART.equals(hardwareCameraModel.getCameraStatus())) {
                    camera.stopPreview();
                }

                camera.startPreview();
                setReadyToFocus(true);
                setCameraState(CameraStatus.PREVIEW_READY);

                // Must follow the status change, because prepareContinuousFocus returns early
                // unless the preview is ready.
                prepareContinuousFocus();

            } catch (final Exception e) {
                LOG.error(e);
            } finally {
                if (AppConfig.isDebug()) {
                    LOG.info("=== startPreview end");
                }
            }
        }
    }

    /**
     * Without continuous-picture support the move callback is cleared; otherwise, on Jelly Bean
     * and later, the cameraModel focusMoveCallback is installed, and it must implement
     * Camera.AutoFocusMoveCallback or the cast throws.
     */
    public void prepareContinuousFocus() {
        if (!isReadyToPreview()) {
            return;
        }

        if (!cameraParameters.continuousFocusSupported) {
            setContinuousFocusCallback(null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setContinuousFocusCallback((Camera.AutoFocusMoveCallback) cameraModel.focusMoveCallback);
        }
    }

    /**
     * Acts only on Jelly Bean and later, where setAutoFocusMoveCallback exists. A running auto
     * focus is cancelled before the callback is swapped, the focus status is marked FOCUS_SUCCESS
     * and the focus mode is set to continuous-picture; failures, including a null camera, are only
     * logged.
     */
    private void setContinuousFocusCallback(Camera.AutoFocusMoveCallback cb) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            synchronized (lockCameraObject) {
                try {
                    LOG.debug("call setAutoFocusMoveCallback");
                    camera.cancelAutoFocus();
                    camera.setAutoFocusMoveCallback(cb);
                    cameraModel.focusStatus = CameraModel.FocusStatus.FOCUS_SUCCESS;
                    Camera.Parameters parameters = this.cameraParameters.getParameters();
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    cameraParameters.setParameters(parameters);
                } catch (Exception e) {
                    LOG.warn("setAutoFocusMoveCallback failed", e);
                }
            }
        }
    }

    /**
     * Acts only when a camera is open, the model holds a valid camera id and the status is
     * PREVIEW_READY. Moves the status through STOPING_PREVIEW to OPENED_BUT_PREVIEW_NOT_READY and
     * clears focus readiness.
     */
    public void stopPreview() {
        synchronized (lockCameraObject) {
            if (camera == null) {
                return;
            }
            if (!isOpenHere()) {
                LOG.warn("=== stopPreview skipped camera is not opened here ===");
                return;
            }

            if (!CameraStatus.PREVIEW_READY.equals(hardwareCameraModel.getCameraStatus())) {
                LOG.debug("preview is not ready");
                return;
            }

            setCameraState(CameraStatus.STOPING_PREVIEW);
            camera.stopPreview();
            setReadyToFocus(false);
            setCameraState(CameraStatus.OPENED_BUT_PREVIEW_NOT_READY);
        }
    }

    /**
     * Skipped when camera is null or no valid camera id is recorded. Switches the flash off before
     * releasing; the finally block nulls camera, clears focus state and sets NOT_OPENED even if
     * Camera.release throws, while that exception still propagates.
     */
    private void releaseInternal() {
        synchronized (lockCameraObject) {
            if (camera == null) {
                LOG.warn("HardwareCameraController.releaseInternal skip : camera is  null ");
                return;
            }
            if (!isOpenHere()) {
                LOG.warn("HardwareCameraController.releaseInternal skip : isOpenHere is not  ");
                return;
            }

            try {
                setCameraState(CameraStatus.CLOSING);
                setFlashMode(FlashType.OFF);
                camera.release();
            } finally {
                camera = null;
                setReadyToFocus(false);
                setFocusing(false);
                setCameraState(CameraStatus.NOT_OPENED);
            }
        }
    }

    /**
     * True when cameraModel records a camera id other than INVALID_CAMERA_ID; openThreadSafely
     * stores the id after a successful Camera.open.
     */
    private boolean isOpenHere() {
        return this.cameraModel.getCurrentCameraId() != CameraModel.INVALID_CAMERA_ID;
    }

    /**
     * Marks the preview as needing a restart before capturing, so the next startPreview stops and
     * restarts it. On any RuntimeException, including one from a null camera, the status goes back
     * to PREVIEW_READY and the exception is rethrown.
     */
    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        synchronized (lockCameraObject) {
            setCameraState(CameraStatus.OPENED_BUT_PREVIEW_NEED_TO_RESTART);
            try {
                if (AppConfig.isDebug()) {
                    LOG.info("=== take begin ===");
                }
                // The shutter sound is turned off only on API 17 and later, where
                // enableShutterSound exists, and only when no shutter callback is given.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && shutter == null) {
                    camera.enableShutterSound(false);
                }

                camera.takePicture(shutter, raw, postview, jpeg);
                if (AppConfig.isDebug()) {
                    LOG.info("=== take end ===");
                }
            } catch (final RuntimeException e) {
                setCameraState(CameraStatus.PREVIEW_READY);
                throw e;
            }
        }
    }

    /**
     * Captures without the shutter path by installing a preview callback that receives preview
     * frames; it stays installed until clearPreviewCallback or another setPreviewCallback replaces
     * it. Status handling on failure matches takePicture.
     */
    public void takePictureSilently(Camera.PreviewCallback callback) {
        synchronized (lockCameraObject) {
            setCameraState(CameraStatus.OPENED_BUT_PREVIEW_NEED_TO_RESTART);
            try {
                if (AppConfig.isDebug()) {
                    LOG.info("=== take silently begin ===");
                }
                camera.setPreviewCallback(callback);
                if (AppConfig.isDebug()) {
                    LOG.info("=== take silently end ===");
                }
            } catch (final RuntimeException e) {
                setCameraState(CameraStatus.PREVIEW_READY);
                throw e;
            }
        }
    }

    public boolean isReadyToPreview() {
        return hardwareCameraModel.getCameraStatus() == CameraStatus.PREVIEW_READY;
    }

    /**
     * The order is fixed: the camera must be open and its id recorded first because buildParams
     * reads the static camera, then parameters are applied and shared with cameraModel,
     * orientation is set, and the thread waits for the surface. An interrupt while waiting comes
     * out as CancelledException and any other failure as IOException, each after releaseInternal
     * frees the camera.
     */
    private void openThreadSafely(int cameraId) throws IOException {
        synchronized (lockCameraObject) {
            if (camera != null) {
                LOG.error("HardwareCameraController.openThreadSafely : camera is not null ");
                return;
            }

            try {
                cameraModel.setCurrentCameraId(openCamera(cameraId));

                cameraParameters.setParameters(cameraParameters.buildParams(activity, cameraModel.getAspectRatio()));
                cameraModel.setHardwareCameraParam(cameraParameters);

                applyDisplayOrientation();
                // Waits on surfaceLock while still holding lockCameraObject, so other camera calls
                // block until setSurfaceReady(true), which needs only surfaceLock, wakes it.
                waitUntilSurfaceReady();
                hardwareCameraModel.updateNumberOfCameras();
                setCameraState(CameraStatus.OPENED_BUT_PREVIEW_NOT_READY);
            } catch (final CancelledException e) {
                LOG.error("HardwareCameraController.openThreadSafely : CancelledException");
                LOG.error(e);
                releaseInternal();
                throw e;
            } catch (final Exception e) {
                LOG.error("HardwareCameraController.openThreadSafely : Exception");
                LOG.error(e);
                releaseInternal();
                throw new IOException(e);
            }
        }
    }

    /**
     * Sets status OPENING and uses the facing constants as camera ids: a front request falls back
     * to the back camera when canSwitchCamera is false. If the activity is finishing once open
     * returns, the camera is released at once and IOException is thrown, which openThreadSafely
     * wraps in another IOException.
     */
    private int openCamera(int cameraId) throws IOException {
        synchronized (lockCameraObject) {
            setCameraState(CameraStatus.OPENING);

            int finalCameraId = cameraId;

            if (!canSwitchCamera() && cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                LOG.warn("can not switch camera");
                finalCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            camera = Camera.open(finalCameraId);

            if (ActivityUtils.isFinishing(activity)) {
                LOG.warn("camera was opened: finished " + activity);
                camera.release();
                camera = null;
                throw new IOException("Camera was opened, but activity is invalid");
            }

            return finalCameraId;
        }
    }

    // supporting multiple cameras
    public boolean canSwitchCamera() {
       // The camera count is queried once and then cached in HardwareCameraModel.
       return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && hardwareCameraModel.getNumberOfCameras() > 1;
    }

    /**
     * A computed orientation of 0 leaves both the camera and cameraModel untouched; any other
     * value is applied to the camera under the lock and stored in cameraModel.
     */
    private void applyDisplayOrientation() {

        int cameraOrientation = CameraDisplayOrientation.getDisplayOrientation(activity, cameraModel.getCurrentCameraId());

        if (cameraOrientation != 0) {
            synchronized (lockCameraObject) {
                camera.setDisplayOrientation(cameraOrientation);
            }

            this.cameraModel.setCameraDisplayOrientation(cameraOrientation);
        }
    }

    /**
     * Returns at once if the surface is already ready; otherwise waits for the notify from
     * setSurfaceReady(true). An interrupt becomes the unchecked CancelledException.
     */
    private void waitUntilSurfaceReady() {
        try {
            synchronized (surfaceLock) {
                if (!this.surfaceReady) {
                    LOG.warn("=== begin to wait until surface ready");
                    surfaceLock.wait();
                }
            }
        } catch (InterruptedException e) {
            LOG.warn("=== waitableIfSurfaceNotReady interrupted");
            throw new CancelledException();
        }
    }

    /**
     * Writes straight to the model without taking lockCameraObject.
     */
    public void setCameraState(CameraStatus cameraStatus) {
        hardwareCameraModel.setCameraStatus(cameraStatus);
    }

    /**
     * Removes any preview callback, such as the one installed by takePictureSilently; a null
     * camera makes it a no-op and failures are only logged.
     */
    public void clearPreviewCallback() {
        synchronized (lockCameraObject) {
            if (null != camera) {
                try {
                    camera.setPreviewCallback(null);
                } catch (final Exception e) {
                    LOG.warn(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Binds preview output to the given texture; a no-op without a camera, and failures are only
     * logged.
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        synchronized (lockCameraObject) {
            if (null != camera) {
                try {
                    camera.setPreviewTexture(surfaceTexture);
                } catch (final Exception e) {
                    LOG.warn(e.getMessage(), e);
                }
            }
        }
    }

    public HardwareCameraModel getHardwareCameraModel() {
        return hardwareCameraModel;
    }

    public HardwareCameraParameters getHardwareParameters() {
        // Null while no camera is open, so callers must check before use.
        return camera == null ? null : cameraParameters;
    }

    public void setBrightness(float value) {
    }

    /**
     * Recomputes preview and picture sizes for the ratio from the sizes the device supports and
     * applies both in one setParameters call; throws CameraException if parameters were never
     * built.
     */
    public void setAspectRaio(AspectRatioType aspectRatio) {
        Camera.Parameters parameters = cameraParameters.getParameters();
        PictureSize previewSize = ProperSizeBuilder.getProperPictureSizeForPreview(parameters.getSupportedPreviewSizes(), aspectRatio);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        PictureSize pictureSize = ProperSizeBuilder.getProperPictureSizeForPicture(parameters.getSupportedPictureSizes(), aspectRatio);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        cameraParameters.setParameters(parameters);
    }

    /**
     * Failures, including parameters not yet built, are logged and not rethrown; a mode the driver
     * rejects is logged inside setParameters.
     */
    public void setFlashMode(FlashType flashMode) {
        try {
            Camera.Parameters param = cameraParameters.getParameters();
            param.setFlashMode(flashMode.value);
            cameraParameters.setParameters(param);
        } catch (Exception e) {
            LOG.warn("setFlashMode", e);
        }
    }

    /**
     * Compares the mode string case-insensitively against the supported list; a device that
     * reports no flash modes (a null list) gives false.
     */
    public boolean isSupportedFlashType(FlashType flash) {
        Camera.Parameters parameters = cameraParameters.getParameters();
        if (null == parameters) {
            return false;
        }
        List<String> list = parameters.getSupportedFlashModes();
        if (null != list) {
            for (final String item : list) {
                if (item.equalsIgnoreCase(flash.value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires both the flag and the PREVIEW_READY status, so a flag left set after a status
     * change does not allow focusing.
     */
    public boolean isReadyToFocus() {
        return this.readyToFocus && isReadyToPreview();
    }

    /**
     * Becoming ready also ends any focusing in progress, which cancels its timeout and forgets its
     * callback.
     */
    public void setReadyToFocus(boolean readyToFocus) {
        this.readyToFocus = readyToFocus;
        if (readyToFocus) {
            setFocusing(false);
        }
    }

    public boolean isFocusing() {
        return this.focusing;
    }

    /**
     * Starting posts the timeout task 2000 ms later; stopping forgets the stored callback and
     * removes the pending timeout.
     */
    public void setFocusing(boolean focusing) {
        this.focusing = focusing;
        if (focusing) {
            focusHandler.postDelayed(autoFocusTimeout, 2000);
        } else {
            autoFocusCallback = null;
            focusHandler.removeCallbacks(autoFocusTimeout);
        }
    }

    /**
     * Reports failure to the stored callback first, then clears focusing state, then cancels on
     * the camera; a null camera or driver error there is only logged.
     */
    public void cancelAutoFocus() {
        if (autoFocusCallback != null) {
            autoFocusCallback.onAutoFocus(false, camera);
        }

        setFocusing(false);
        if (AppConfig.isDebug()) {
            LOG.info("=== cancelAutoFocus");
        }


        try {
            synchronized (lockCameraObject) {
                camera.cancelAutoFocus();
            }
        } catch (final Exception e) {
            LOG.warn(e);
        }
    }

    /**
     * Ignored unless the preview is ready. The focusing state, which starts the timeout, and the
     * callback are recorded on the calling thread before AutoFocusTask is queued on HandyExecutor.
     */
    public void autoFocus(Camera.AutoFocusCallback cb, Rect focusArea) {

        if (!isReadyToPreview()) {
            return;
        }

        setFocusing(true);
        this.autoFocusCallback = cb;

        HandyExecutor.execute(new AutoFocusTask(this, cb, focusArea));
    }

    /**
     * Entry point for the background auto focus task.
     */
    public static void requestAutoFocus(HardwareCameraController controller, Camera.AutoFocusCallback autoFocusCallback, Rect focusArea) {
        controller.startAutoFocus(autoFocusCallback, focusArea);
    }

    /**
     * Forwards to requestAutoFocus with the same arguments.
     */
    public static void delegateAutoFocus(HardwareCameraController controller, Camera.AutoFocusCallback autoFocusCallback, Rect focusArea) {
        requestAutoFocus(controller, autoFocusCallback, focusArea);
    }

    /**
     * Sets the focus area when supported and invokes camera.autoFocus().
     *
     * @param autoFocusCallback the callback for AutoFocus.
     */
    private void startAutoFocus(Camera.AutoFocusCallback autoFocusCallback, Rect focusArea) {
        // Focus areas are changed only when the device supports them together with auto focus;
        // otherwise the camera focuses with its current mode.
        if (cameraParameters.isFocusAreaSupported()) {
            Camera.Parameters parameters = cameraParameters.getParameters();
            if (AppConfig.isDebug()) {
                LOG.debug("HardwareCamera.autoFocus.setFocusAreas " + focusArea);
            }

            if (focusArea != null) {
                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                // A single area with weight 1; Camera.Area expects the rectangle in the driver's
                // -1000 to 1000 coordinate space.
                areas.add(new Camera.Area(focusArea, 1));
                parameters.setFocusAreas(areas);
            } else {
                // Null lets the driver choose the focus area.
                parameters.setFocusAreas(null);
            }
            // Replaces the continuous-picture mode set up for the preview with auto focus for this
            // request.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            cameraParameters.setParameters(parameters);
        }

        synchronized (lockCameraObject) {
            // Throws NullPointerException if the camera was released before this point.
            this.camera.autoFocus(autoFocusCallback);
        }
    }

}
