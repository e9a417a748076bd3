package com.linecorp.foodcam.android.setting;

import android.content.Context;

import com.linecorp.foodcam.android.utils.StringUtils;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;

public class AppUpdateChecker {
    public static boolean checkUpdateNecessary(Context context, AppInfoData appInfo) {
        // A non-empty versionCode is compared numerically. It must be an integer string, or
        // Integer.valueOf throws NumberFormatException.
        if (!StringUtils.isEmpty(appInfo.versionCode)) { // If version code exist, compare version code
            int localCurrenVersionCode = DeviceUtils.getAppVersionCode();
            int latestVersionCode = Integer.valueOf(appInfo.versionCode);
            return localCurrenVersionCode < latestVersionCode; // local version code is less than latest version code, then notice update
        } else { // If empty version code, compare version name
            String localCurrentAppVersion = DeviceUtils.getAppVersionName(context, null);
            // Fallback compares names as strings ignoring case. Any local name that sorts before
            // appInfo.version counts as outdated.
            return localCurrentAppVersion.compareToIgnoreCase(appInfo.version) < 0; // local version name is less than latest version name, then notice update
        }
    }

    public static boolean isUserCheckNewVersion(String ndaPrefix) {
        return false;
    }
}
