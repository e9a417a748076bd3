/*
 * Builds and caches the Camera.Parameters of the static camera held by HardwareCameraController.
 * buildParams reads the camera's current parameters under the shared lock, sets JPEG output, picks
 * preview and picture sizes, focus mode, exposure and scene mode, records feature flags and caches
 * the result without applying it. setParameters then writes a set to the camera and reads it back,
 * so the cache holds what the driver accepted. getParameters throws CameraException until one of
 * these has stored parameters.
 */
package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;

import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.exceptions.CameraException;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;

import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class HardwareCameraParameters {
    private static final LogObject logger = new LogObject("CameraParameters");
    /**
     * Both sizes stay 0 by 0 until chooseSizes runs.
     */
    private PictureSize   previewSize              = new PictureSize(0, 0);
    private PictureSize   pictureSize              = new PictureSize(0, 0);
    /**
     * Last set built or read back from the camera; null until buildParams or a successful
     * setParameters stores one.
     */
    private volatile Camera.Parameters parameters ;

    /**
     * These flags are recomputed on every buildParams call.
     */
    public boolean autoFocusSupported = false;
    public boolean continuousFocusSupported = false;
    public boolean faceDetectionSupported = false;
    private boolean focusAreaSupported = false;

    private boolean initialFlag = false ;

    /**
     * Needs an open camera, since getParameters is called on the static field. screenSize is
     * stored before sizes are chosen; PictureSize.getDistanceForPicture dereferences it.
     */
    public Camera.Parameters buildParams(Activity activity, AspectRatioType aspectRaio) {

        Camera.Parameters parameters;
        synchronized (HardwareCameraController.lockCameraObject) {
            parameters = HardwareCameraController.camera.getParameters();

        }

        parameters.setPictureFormat(PixelFormat.JPEG);
        PictureSize.screenSize = ScreenSizeHelper.getScreenSize(activity);

        chooseSizes(parameters, aspectRaio) ;

        applyFocusMode(parameters);

        applyExposureCompensation(parameters);

        logWhiteBalance(parameters);

        applySceneMode(parameters);

        faceDetectionSupported = parameters.getMaxNumDetectedFaces() > 0;

        this.parameters = parameters;
        return parameters ;
    }


    /**
     * Switches to HDR only when the device lists it; otherwise the scene mode stays as the driver
     * reported it.
     */
    private void applySceneMode(Camera.Parameters parameters) {
        List<String> sceneModes = parameters.getSupportedSceneModes();
        if (AppConfig.isDebug()) {
            logger.debug("supported ScenMode: " + sceneModes);
            logger.debug("current ScenMode:" + parameters.getSceneMode());
        }

        if (sceneModes != null) {
            if (sceneModes.contains(Camera.Parameters.SCENE_MODE_HDR)) {
                String newMode = Camera.Parameters.SCENE_MODE_HDR;
                parameters.setSceneMode(newMode);
                logger.debug("adjust scene mode to " + newMode);
            }
        }
    }

    private void logWhiteBalance(Camera.Parameters parameters) {
        List<String> whiteBalanceModes = parameters.getSupportedWhiteBalance();
        if (AppConfig.isDebug()) {
            logger.debug("supported white-balance: " + whiteBalanceModes);
            logger.debug("current white-balance:" + parameters.getWhiteBalance());
        }
    }

    private void applyExposureCompensation(Camera.Parameters parameters) {
        int maxExposureCompensation = parameters.getMaxExposureCompensation() ;
        float compensationStep = parameters.getExposureCompensationStep() ;

        // The numerator is 0, so added is 0 for any nonzero step (step 0.5 gives 0 / 0.5 = 0); a
        // step of 0 gives NaN, which the int cast also turns into 0. Math.min keeps the value at
        // or below the maximum.
        int added = (int) (0 / compensationStep) ;
        added = Math.min(added , maxExposureCompensation);

        parameters.setExposureCompensation(added);

        if (AppConfig.isDebug()) {
            logger.debug(String.format("exposure compensated (max %d, step : %.2f, compensation %d)", maxExposureCompensation, compensationStep, added));
        }
    }

    /**
     * Both focus flags are reset before scanning, so a rebuilt set never keeps flags from an
     * earlier camera. Auto or macro mode counts as auto focus support. A null mode list makes the
     * loop throw, which is logged and leaves both flags false.
     */
    private void applyFocusMode(Camera.Parameters parameters) {

        autoFocusSupported = false;
        continuousFocusSupported = false;
        List<String> supported = parameters.getSupportedFocusModes();

        if (AppConfig.isDebug()) {
            logger.debug("focusModeList " + supported);
        }

        try {
            for(final String focusMode : supported)
            {
                if(Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode) )
                {
                    autoFocusSupported = true;
                }

                if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(focusMode)) {
                    continuousFocusSupported = true;
                }
            }
        } catch(Exception e) {
            logger.warn(e.getMessage(), e);
        }


        // Focus areas are only used together with auto focus, so both conditions are required.
        this.focusAreaSupported = parameters.getMaxNumFocusAreas() > 0 && autoFocusSupported ;
        logger.info(String.format(Locale.getDefault(), "focusAreaSupported = %s, getMaxNumFocusAreas = %d",
                focusAreaSupported, parameters.getMaxNumFocusAreas()));

        // Continuous-picture mode is chosen only on Jelly Bean and later, the same versions on
        // which the controller installs a focus-move callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (supported != null && continuousFocusSupported) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                logger.debug("setup focusMode mode to continuous-picture");
            }
        }
    }

    /**
     * Keeps the chosen sizes in the fields as well as in parameters. The largest capture side
     * comes from the first supported picture size: 4000 by 3000 stores 4000.
     */
    private void chooseSizes(Camera.Parameters parameters, AspectRatioType aspectRatio) {
        previewSize = ProperSizeBuilder.getProperPictureSizeForPreview(parameters.getSupportedPreviewSizes(), aspectRatio) ;
        parameters.setPreviewSize(previewSize.width, previewSize.height) ;

        pictureSize = ProperSizeBuilder.getProperPictureSizeForPicture(parameters.getSupportedPictureSizes(), aspectRatio) ;
        parameters.setPictureSize(pictureSize.width, pictureSize.height) ;

        Camera.Size maxSize = parameters.getSupportedPictureSizes().get(0) ;
        CameraPreference.instance().setTakeMaxSize(Math.max(maxSize.height, maxSize.width));
    }

    public PictureSize getPreviewSize()
    {
        return previewSize ;
    }

    public boolean isFocusAreaSupported() {
        return focusAreaSupported ;
    }

    public Camera.Parameters getParameters() {
        if(parameters == null) {
            throw new CameraException("not initialized");
        }
        return parameters ;
    }

    /**
     * Without an open camera nothing is written and the cache stays as it was. After writing, the
     * parameters are read back so later getParameters calls reflect what the driver kept; any
     * failure is logged and also leaves the cache unchanged.
     */
    public void setParameters(Camera.Parameters parameters) {

        if (HardwareCameraController.camera == null) {
            logger.warn("HardwareCameraParameters.setParameters camera is null!!");
            return ;
        }


        try {
            synchronized(HardwareCameraController.lockCameraObject)
            {
                HardwareCameraController.camera.setParameters(parameters);
            }
            this.parameters = HardwareCameraController.camera.getParameters() ;
        }catch (Exception e)
        {
            logger.error(e);
        }
    }
}
