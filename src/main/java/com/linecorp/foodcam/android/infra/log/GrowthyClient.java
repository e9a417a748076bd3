/*
 * Builds analytics events for photo capture, edit and share actions as JSON objects and hands them
 * to one static GrowthyManager, which init creates with a property set chosen by build type. start
 * and stop check that init has run before forwarding, but the send methods use the manager
 * directly, so before init they throw inside their try block and the event is only logged as a
 * warning. Each event carries a tag, the SNO id and a timestamp, is tracked under "SPECIFIC" and
 * flushed straight away. In debug builds, take and edit events are also logged and can be shown as
 * a toast.
 */
package com.linecorp.foodcam.android.infra.log;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.linecorp.common.android.growthy.GrowthyManager;
import com.linecorp.common.android.growthy.GrowthyManager.GrowthyProperty;
import com.linecorp.common.android.growthy.GrowthyManager.LoginType;
import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashType;
import com.linecorp.foodcam.android.camera.model.TimerType;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.config.BuildVariants;
import com.linecorp.foodcam.android.infra.config.BuildVariants.BuildType;
import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.model.ShareType;
import com.linecorp.foodcam.android.utils.CustomToastHelper;
import com.linecorp.foodcam.android.utils.device.SNOUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class GrowthyClient {
    /**
     * Null until init runs; start and stop check for that, and the send methods rely on their
     * catch blocks instead.
     */
    private static GrowthyManager growthyManager;

    public static void init(Context context) {
        growthyManager = GrowthyManager.getInstance(context, SNOUtil.getSNO(), LoginType.BEFORE_LOGIN.getValue(), createProperty());
    }

    /**
     * Every build type other than REAL is reported with log type "ALPHA", so all non-release
     * builds share one log type.
     */
    private static GrowthyProperty createProperty() {
        String logType;
        String appType = "YOUR_GROWTHY_APP_TYPE";
        if (BuildType.REAL != BuildVariants.buildType) {
            logType = "ALPHA";
        }
        else {
            logType = "REAL";
        }
        String storeCode = "gp";

        return new GrowthyProperty(appType, "HIGH", logType, storeCode, false);
    }

    public static void start() {
        if (null != growthyManager) {
            growthyManager.start();
        }
    }

    public static void stop() {
        if (null != growthyManager) {
            growthyManager.stop();
        }
    }

    /**
     * The launch intent's data URI is saved through the application context rather than the
     * activity; nothing is saved when the activity or its intent is null.
     */
    public static void sendLaunchUri(Activity activity) {
        if (null != activity && null != activity.getIntent()) {
            GrowthyManager.saveLaunchUri(FoodApplication.getContext(), activity.getIntent().getData());
        }
    }
    
    public static void sendEventTake(Context context, CameraModel cm) {
        try {
            Date date = new Date();
            // Locale.ENGLISH keeps the digits of the "yyyyMMdd HHmmss" timestamp in ASCII whatever
            // the device locale is, e.g. "20240101 093005".
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.ENGLISH);

            JSONObject jso = new JSONObject();

            jso.put("L_TAG", "TAKE");
            jso.put("L_PID", SNOUtil.getSNO());
            jso.put("L_FILTER", context.getString(cm.getCurrentFilterType().iconNameId));
            // Any ratio other than ONE_TO_ONE is reported as "3:4".
            jso.put("L_FRAME", cm.getAspectRatio() == AspectRatioType.ONE_TO_ONE ? "1:1" : "3:4");
            // Capture only reports "OFF" or "CIRCLE", while the edit event below also
            // distinguishes "LINE".
            jso.put("L_BLUR", cm.getBlurParam().type.isOff() ? "OFF" : "CIRCLE");
            // Any flash type other than TORCH is reported as "OFF".
            jso.put("L_FLASH", cm.getFlashType() == FlashType.TORCH ? "TORCH" : "OFF");
            jso.put("L_FRONT", cm.isFrontCamera() ? "Y" : "N");
            jso.put("L_FILTERS", cm.isRandomFilter ? "Y" : "N");

            // Filter strength is scaled by 100 and truncated by the int cast, e.g. 0.755 becomes
            // 75.
            jso.put("L_FILTERINT", (int) (cm.getCurrentFilterType().filterPowerCamera * 100));
            jso.put("L_ANGLE", cm.takenAngle);

            jso.put("L_TOOL", cm.isVideoRecording ? "VIDEO" : "PHOTO");
            if (cm.isVideoRecording) {
            	// The duration is only added for video and is videoTime divided by 1000, e.g. 2500
            	// becomes 2; a zero time is sent as 0L.
            	jso.put("L_PTM", cm.videoTime != 0 ? cm.videoTime / 1000 : 0L);
            }
            jso.put("L_STR1", SettingPreference.instance().getWaterMark() ? "D01" : "N");
            // Video capture always reports the OFF timer, whatever timer type the model holds.
            if (cm.isVideoRecording) {
            	jso.put("L_STR2", TimerType.OFF.growthy);
            }
            else {
                jso.put("L_STR2", cm.getTimerType().growthy);
            }
            jso.put("L_CDT", format.format(date));

            if (AppConfig.isDebug()) {
                if (SettingDebugPreference.instance().isShowGrowthyStatus()) {
                    CustomToastHelper.showCheckToast(String.format("%s", jso.toString()));
                }

                Log.i("growthyClient", jso.toString());
            }

            growthyManager.trackCustomEvent("SPECIFIC", jso);
            growthyManager.flushCustomEvents();
        } catch (Exception e) {
            Log.w("GrowthyClient", e);
        }
    }

    public static void sendEventEdit(Context context, PhotoEndModel em) {
        try {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.ENGLISH);

            JSONObject jso = new JSONObject();
            jso.put("L_TAG", "EDIT");
            jso.put("L_PID", SNOUtil.getSNO());
            jso.put("L_FILTER", context.getString(em.getEditFilterType().iconNameId));

            jso.put("L_LUX", em.getLuxValue());

            // Linear is checked before circle; any other blur type falls through to "OFF".
            if (em.getBlurParam().type.isLinear()) {
                jso.put("L_BLUR", "LINE");
            }
            else if (em.getBlurParam().type.isCircle()) {
                jso.put("L_BLUR", "CIRCLE");
            }
            else {
                jso.put("L_BLUR", "OFF");
            }

            // Uses the edit strength, filterPowerEdit, rather than the camera strength used by the
            // take event.
            jso.put("L_FILTERINT", (int) (em.getEditFilterType().filterPowerEdit * 100));

            jso.put("L_TOOL", "PHOTO");
            jso.put("L_STR1", SettingPreference.instance().getWaterMark() ? "D01" : "N");
            jso.put("L_CDT", format.format(date));

            if (AppConfig.isDebug()) {
                if (SettingDebugPreference.instance().isShowGrowthyStatus()) {
                    CustomToastHelper.showCheckToast(String.format("%s", jso.toString()));
                }

                Log.i("GrowthyClient", jso.toString());
            }

            growthyManager.trackCustomEvent("SPECIFIC", jso);
            growthyManager.flushCustomEvents();
        } catch (Exception e) {
            Log.w("GrowthyClient", e);
        }
    }

    /**
     * Unlike the take and edit events, this one has no debug log or toast, and the video/photo
     * choice comes from the current gallery item.
     */
    public static void sendEventShare(Context context, PhotoEndModel em, ShareType shareType) {
        try {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.ENGLISH);

            JSONObject jso = new JSONObject();
            jso.put("L_TAG", "SHARE");
            jso.put("L_PID", SNOUtil.getSNO());
            jso.put("L_CDT", format.format(date));

            jso.put("L_SNS", shareType.toString());

            jso.put("L_TOOL", em.getCurrentGalleryItem().isVideo() ? "VIDEO" : "PHOTO");

            growthyManager.trackCustomEvent("SPECIFIC", jso);
            growthyManager.flushCustomEvents();
        } catch (Exception e) {
            Log.w("GrowthyClient", e);
        }
    }

}
