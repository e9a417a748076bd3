package com.linecorp.foodcam.android.utils.device;

import android.app.Activity;
import android.content.Context;

import com.linecorp.foodcam.android.infra.model.Size;

/**
 * The screen's size in portrait: width is the shorter side, height the longer.
 */
public class ScreenSizeHelper {

    public static void setContext(Context context) {
        DeviceUtils.setContext(context);
    }

    public static int getScreenWidth() {
        return DeviceUtils.getScreenDisplayWidth();
    }

    public static int getScreenHeight() {
        return DeviceUtils.getScreenDisplayHeight();
    }

    public static Size getScreenSize(Activity activity) {
        return new Size(getScreenWidth(), getScreenHeight());
    }
}
