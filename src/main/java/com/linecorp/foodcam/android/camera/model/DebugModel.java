/*
 * Collects diagnostic values for a debug display: the static fields are written from elsewhere,
 * for example ProperSizeBuilder stores the chosen preview and picture sizes here in debug builds,
 * and getDebugInfo combines them with device level, screen size and the held CameraModel's filter
 * into one text block.
 */
package com.linecorp.foodcam.android.camera.model;

import com.linecorp.foodcam.android.camera.controller.camerasub.PictureSize;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.infra.preference.DeviceInfoPreference;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;

public class DebugModel {

    public static float fps;

    public static float blurPower;

    public static float sharpen;
    public static float sharpenForSave;
    public static float unSharpenForSave;


    public static float takeParallelDegreeX;

    public static PictureSize previewSize;
    public static PictureSize takeSize;
    CameraModel cameraModel;
    public DebugModel(CameraModel cameraModel){
        this.cameraModel = cameraModel;
    }

    /**
     * Builds one line per value, each ending in a newline; the size lines are skipped while
     * previewSize or takeSize is still null, floats print with two decimals and fps with one, as
     * in "fps:29.8".
     */
    public String getDebugInfo(){
        StringBuilder sb = new StringBuilder();
        sb.append( String.format("DeviceLevel:%d", DeviceInfoPreference.instance().getDeviceLevel())).append("\n");
        sb.append( String.format("ParallelDegreeX:%.2f", takeParallelDegreeX )).append("\n");
        sb.append( String.format("resolution:%dx%d", ScreenSizeHelper.getScreenWidth(), ScreenSizeHelper.getScreenHeight())).append("\n");
        if(previewSize != null)
            sb.append( String.format("preview size:%dx%d", previewSize.width, previewSize.height)).append("\n");
        if(takeSize != null)
            sb.append( String.format("picture size:%dx%d", takeSize.width, takeSize.height)).append("\n");

        sb.append( String.format("filterType:%s", cameraModel.getCurrentFilterType())).append("\n");
        sb.append( String.format(" -intensity:%.2f", FilterOasisParam.filterIntensity)).append("\n");
        sb.append( String.format(" -sharpen:%.2f", sharpen)).append("\n");
        sb.append( String.format(" -blurPower:%.2f", blurPower)).append("\n");

        sb.append( String.format("fps:%.1f",  DebugModel.fps)).append("\n");

        return sb.toString();
    }
}
