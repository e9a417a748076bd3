/*
 * Reads facts about the device and the host app: the OS release string, the device model, and the
 * versionName found through the context held by LineNoticeConfig.
 */
package jp.quatenex.common.android.notice.util;

import android.content.Context;
import android.os.Build;

import jp.quatenex.common.android.notice.LineNoticeConfig;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getPlatformVer() {
        return Build.VERSION.RELEASE;
    }

    /** The host app's versionName, "" when it cannot be read. */
    public static String getAppVer() {
        Context context = LineNoticeConfig.getContext();
        // Every exception, including a NullPointerException from a null context, becomes ""
        // instead of reaching the caller.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDevice() {
        return Build.MODEL;
    }
}
