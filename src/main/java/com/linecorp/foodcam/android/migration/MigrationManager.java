/*
 * Applies one-time preference changes when the app version code stored in preferences differs from
 * the installed one. It first turns the watermark off for old stored versions, then flags the
 * three sparkling filters as new for a range of older versions. Last, it records the installed
 * code.
 */
package com.linecorp.foodcam.android.migration;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;

public class MigrationManager {

    int savedVersionCode;
    int currentVersionCode;

    public void process() {
        savedVersionCode = AppInfoPreference.instance().getAppVersionCode();
        currentVersionCode = DeviceUtils.getAppVersionCode();

        // Only inequality is checked, so a downgrade also enters this block.
        if (savedVersionCode != currentVersionCode) {

            // 워터마크 설정을 끈다.
            if (savedVersionCode < 102) {
                SettingPreference.instance().setWaterMark(false);
            }
            // A stored code of 0 or below is excluded here, although the watermark step above
            // still runs for it.
            if (savedVersionCode > 0 && savedVersionCode < 120) {
                // 새 필터에 New Mark를 표시한다.
                CameraPreference.instance().setFilterButtonNewMark(true);
                CameraPreference.instance().addFilterNewMark(FoodFilters.FilterType._FILTER_sparkling_01);
                CameraPreference.instance().addFilterNewMark(FoodFilters.FilterType._FILTER_sparkling_02);
                CameraPreference.instance().addFilterNewMark(FoodFilters.FilterType._FILTER_sparkling_03);
            }
            // Written only after the steps above, so the same migration does not run again on the
            // next call.
            AppInfoPreference.instance().setAppVersionCode(currentVersionCode);
        }

    }
}
