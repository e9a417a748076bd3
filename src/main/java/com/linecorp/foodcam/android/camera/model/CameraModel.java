/*
 * Mutable state for the camera screen: selected camera id and its CameraInfo, orientations, flash,
 * aspect ratio, timer, filter and blur settings, focus status, and the last captured picture.
 * loadPreference restores settings from CameraPreference and pushes blur parameters into the
 * static FilterOasisParam, and resetFilterParam later copies exposure and the current filter's
 * camera strength there as well. Most accessors just read or write fields, but
 * isFocusAreaSupported and isAutoFocusSupported need setHardwareCameraParam first, and timerType
 * is static, so every instance sees the same timer.
 */
package com.linecorp.foodcam.android.camera.model;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.location.Location;
import android.net.Uri;

import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraParameters;
import com.linecorp.foodcam.android.camera.utils.ExifInfo;
import com.linecorp.foodcam.android.filter.oasis.BlurParam;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;

import java.util.HashSet;

public class CameraModel {

    private static final LogObject LOG = new LogObject("CameraModel");

    public Object focusMoveCallback = null;
    public Location location;
    public final static int INVALID_CAMERA_ID = -1;
    /**
     * Volatile, so a write on one thread is seen by reads on another without locking; starts as
     * FOCUS_FAILED.
     */
    public volatile FocusStatus focusStatus = FocusStatus.FOCUS_FAILED;

    public boolean isVideoRecording;
    public boolean showLoadingAnimation;
    public boolean takeAfterAutoFocus;
    public long videoTime;
    public boolean veryShortVideo;
    public int takeTimerCount;
    public boolean lockSwipe;

    private HardwareCameraParameters hardwareCameraParameters;
    public boolean swipeToLeft = true;
    public int uiOrientation;

    private int cameraDisplayOrientation;
    private int deviceOrientation;

    private int exifOrientation;
    public int takenAngle;

    private BlurParam blurParam = new BlurParam();
    public float brightness = 0.0f;
    public float exposure = 0.0f;
    private static TimerType timerType = TimerType.OFF;

    private boolean filterListVisiblity;
    private boolean filterPowerVisiblity;

    private FoodFilters.FilterType currentFilterType = FoodFilters.FilterType._FILTER_sushi_02;

    private AspectRatioType aspectRatio = AspectRatioType.TREE_TO_FOUR;
    private FlashType flashType = FlashType.OFF;


    /**
     * Flash is reset to OFF on each load rather than read from preferences, and the blur radius,
     * exclusion size and ellipse ratio are fixed defaults; only the camera id, aspect ratio, blur
     * type and filter come from CameraPreference. The camera id is assigned directly, so
     * cameraInfo is not refreshed here; setCurrentCameraId does that.
     */
    public void loadPreference() {
        // init camera id from preference
        currentCameraId = CameraPreference.instance().getCurrentCameraId();
        flashType = FlashType.OFF;
        aspectRatio = CameraPreference.instance().getAspectRatio();

        blurParam = new BlurParam();
        blurParam.circleRadius = BlurParam.INIT_RADIUS;
        blurParam.circleExcludeBlurSize = 0.3f;
        blurParam.circleEllipseRatio = 1.0f;
        blurParam.type = CameraPreference.instance().getBlurType();
        FilterOasisParam.setBlurParam(blurParam);

        currentFilterType = CameraPreference.instance().getSelectedFilterType();
        HashSet<String> newMarkFilterList = CameraPreference.instance().getFilterNewMarkList();
        // newMark lives on the enum constants, so this updates process-wide state: a type is
        // marked when its id formatted as a decimal string, for example "25" for _FILTER_white_04,
        // is in the stored set.
        for (FoodFilters.FilterType type : FoodFilters.FilterType.values()) {
            type.newMark = newMarkFilterList.contains(String.format("%d", type.id));
        }
    }

    /**
     * Contrast is forced back to 1.0 while intensity comes from the current filter's
     * filterPowerCamera, so call this again after changing currentFilterType or exposure.
     */
    public void resetFilterParam(){
        FilterOasisParam.exposure = exposure;
        FilterOasisParam.contrast = 1.0f;
        FilterOasisParam.filterIntensity = currentFilterType.filterPowerCamera;
    }

    /**
     * Holds -1 until loadPreference or setCurrentCameraId assigns a real id.
     */
    private volatile int currentCameraId = INVALID_CAMERA_ID;
    private volatile CameraInfo cameraInfo = new CameraInfo();


    public int getCurrentCameraId() {
        return this.currentCameraId;
    }

    /**
     * Refreshes cameraInfo for the new id; if the lookup throws, the info is forced to back-facing
     * with canDisableShutterSound false, so isFrontCamera then reports false.
     */
    public void setCurrentCameraId(int currentCameraId) {
        this.currentCameraId = currentCameraId;

        try {
            Camera.getCameraInfo(this.currentCameraId, this.cameraInfo);
        } catch (Exception e) {
            cameraInfo.canDisableShutterSound = false;
            cameraInfo.facing = CameraInfo.CAMERA_FACING_BACK;
        }
    }

    public boolean isFrontCamera() {
        return cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT;
    }

    public void setCameraDisplayOrientation(int cameraDisplayOrientation) {
        this.cameraDisplayOrientation = cameraDisplayOrientation;
    }

    public int getCameraDisplayOrientation() {
        return this.cameraDisplayOrientation;
    }

    public void setDeviceOrientation(int deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public int getDeviceOrientation() {
        return this.deviceOrientation;
    }

    public int getExifOrientation() {
        return exifOrientation;
    }

    public void setExifOrientation(int exifOrientation) {
        this.exifOrientation = exifOrientation;
    }

    public BlurParam getBlurParam() {
        return blurParam;
    }

    /**
     * Also hands the same object to FilterOasisParam so rendering uses these blur settings.
     */
    public void setBlufParam(BlurParam bp) {
        this.blurParam = bp;
        FilterOasisParam.setBlurParam(bp);
    }

    public void setHardwareCameraParam(HardwareCameraParameters hardwareCameraParam) {
        this.hardwareCameraParameters = hardwareCameraParam;
    }

    /**
     * hardwareCameraParameters is only set by setHardwareCameraParam; before that call this method
     * and isAutoFocusSupported throw NullPointerException.
     */
    public boolean isFocusAreaSupported() {
        return hardwareCameraParameters.isFocusAreaSupported();
    }

    public boolean isAutoFocusSupported() {
        return hardwareCameraParameters.autoFocusSupported;
    }

    public AspectRatioType getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatioType ratio) {
        this.aspectRatio = ratio;
    }


    public FoodFilters.FilterType getCurrentFilterType() {
        return currentFilterType;
    }

    public void setCurrentFilterType(FoodFilters.FilterType ft) {
        this.currentFilterType = ft;
    }


    public FlashType getFlashType() {
        return flashType;
    }

    public void setFlashType(FlashType flash) {
        this.flashType = flash;
    }

    public TimerType getTimerType() {
        return timerType;
    }

    /**
     * Writes the static field, so the timer choice is shared by all CameraModel instances and
     * outlives any one of them.
     */
    public void setTimerType(TimerType timerType) {
        CameraModel.timerType = timerType;
    }

    public boolean isFilterListVisiblity() {
        return filterListVisiblity;
    }

    public void setFilterListVisiblity(boolean filterListVisiblity) {
        this.filterListVisiblity = filterListVisiblity;
    }

    public boolean isFilterPowerVisiblity() {
        return filterPowerVisiblity;
    }

    public void setFilterPowerVisiblity(boolean filterPowerVisiblity) {
        this.filterPowerVisiblity = filterPowerVisiblity;
    }

    public boolean runFromOtherApps = false;
    public String takeFilePathForOtherApps;


    private boolean deviceGroundParallel;

    public void setSwitchCameraAction(boolean switchCameraAction) {
        this.switchCameraAction = switchCameraAction;
    }

    public boolean isSwitchCameraAction() {
        return switchCameraAction;
    }

    private boolean switchCameraAction = false;
    public boolean isRandomFilter = false;

    public Bitmap takenBitmap = null;
    public String takenFileName = null;
    public Uri takenFileUri = null;

    public Bitmap getTakenBitmap() {
        return takenBitmap;
    }

    public void setTakenBitmap(Bitmap bitmap) {
        this.takenBitmap = bitmap;
    }

    public void setTakenFileName(String takenFileName) {
        this.takenFileName = takenFileName;
    }

    public String getTakenFileName() {
        return takenFileName;
    }

    public void setTakeFileUri(Uri uri) {
        this.takenFileUri = uri;
    }

    public Uri getTakeFileUir() {
        return takenFileUri;
    }

    public ExifInfo exifInfo = null;

    public void setDeviceGroundParallel(boolean parallel){
        this.deviceGroundParallel = parallel;
    }

    public boolean isDeviceGroundParallel(){
        return deviceGroundParallel;
    }

    public boolean onPause;

    public boolean onTakePicture;

    public enum FocusStatus {
        INIT,
        FOCUSING,
        FOCUS_SUCCESS,
        FOCUS_FAILED,
        MOVING,
    }
}
