/*
 * Sets up process-wide state when the app process starts. It stores the application instance in a
 * static field, hands it to helper and preference classes, picks the notice phase and statistics
 * host by build type, starts the logging clients, and stores a freshly computed device level.
 * BuildVariants.init runs before BuildVariants.buildType is read further down. onTrimMemory closes
 * the statistics client once the UI is hidden.
 */
package com.linecorp.foodcam.android;

import android.app.Application;
import android.content.Context;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.config.BuildVariants;
import com.linecorp.foodcam.android.infra.config.NeloConfig;
import com.linecorp.foodcam.android.infra.log.GrowthyClient;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.infra.log.TuneClient;
import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.infra.preference.DeviceInfoPreference;
import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.infra.preference.TooltipPreference;
import com.linecorp.foodcam.android.setting.LANHelper;
import com.linecorp.foodcam.android.utils.CustomToastHelper;
import com.linecorp.foodcam.android.utils.PlatformUtils;
import com.linecorp.foodcam.android.utils.ResourceUtils;
import com.linecorp.foodcam.android.utils.device.DeviceInfo;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;
import com.linecorp.foodcam.android.utils.device.SNOUtil;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;
import com.linecorp.foodcam.android.utils.device.SimInfo;
import com.linecorp.foodcam.android.utils.graphics.GraphicUtils;
import com.nhncorp.nstatlog.StatLogClientFactory;
import com.nhncorp.nstatlog.ace.AceClient;

import jp.quatenex.common.android.notice.model.LineNoticePhase;

public class FoodApplication extends Application {
    /**
     * Static copy of the application instance, read through getContext; it stays null until
     * onCreate runs.
     */
    private static Context appContext = null;

    private static LogObject logObject = LogTag.LOG_INFRA;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so code reached from the superclass call can already get
        // a context from getContext.
        appContext = this;

        super.onCreate();

        // BuildVariants
        BuildVariants.init(FoodApplication.appContext);

        // AppConfig
        AppConfig.init(FoodApplication.appContext);

        // Helper
        GraphicUtils.setContext(this);
        ScreenSizeHelper.setContext(this);
        ResourceUtils.setContext(this);
        DeviceUtils.setContext(this);
        SimInfo.setContext(this);
        SNOUtil.setContext(this);
        CustomToastHelper.setContext(this);
        PlatformUtils.setContext(this);

        // Nelo
        NeloConfig.init(this);

        // Line notice
        LANHelper.setServerPhase(LineNoticePhase.REAL);
        // The phase defaults to REAL and is replaced by BETA for every non-REAL build type. It is
        // set before LANHelper.initialize, so initialization sees the chosen phase.
        if (BuildVariants.buildType != BuildVariants.BuildType.REAL) {
            LANHelper.setServerPhase(LineNoticePhase.BETA);
        }
        LANHelper.initialize(this);

        // NStat Log
        StatLogClientFactory statLogClientFactory = new StatLogClientFactory(this, "APP_ID_PLACEHOLDER");
        AceClient aceClient = statLogClientFactory.createAceClient("ace.naver.com");

        // Check alpha for test
        if (BuildVariants.buildType != BuildVariants.BuildType.REAL) {
            // Non-REAL builds replace the client created above with one for the alpha host. Only
            // REAL builds keep the first client, and whichever remains is handed to NDSAppClient.
            aceClient = statLogClientFactory.createAceClient("alpha-ace.naver.com");
        }
        NDSAppClient.setAceClient(aceClient);

        // Growthy
        GrowthyClient.init(this);

        // Tune
        TuneClient.init(this);

        // Preference
        AppInfoPreference.setContext(this);
        // Each preference class gets its context here, before the DeviceInfoPreference.instance()
        // call below reads it.
        DeviceInfoPreference.setContext(this);
        CameraPreference.setContext(this);
        SettingPreference.setContext(this);
        SettingDebugPreference.setContext(this);
        TooltipPreference.setContext(this);

        // Build device level
        // The device level is recomputed and stored again on every process start.
        DeviceInfoPreference.instance().setDeviceLevel(DeviceInfo.buildDeviceLevel());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only TRIM_MEMORY_UI_HIDDEN closes the statistics client; every other trim level leaves
        // it open.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            NDSAppClient.close();
        }
    }
}
