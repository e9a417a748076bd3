package unnamed;

import android.app.Application;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;
import com.linecorp.foodcam.android.utils.device.SNOUtil;
import com.nhncorp.nelo2.android.NeloLog;

/**
 * Initialises NeloLog in two steps: executeExceptionSafely collects the project name, app version
 * name and device serial into fields, and onResult passes them to NeloLog.init. onResult therefore
 * depends on the first step having run.
 */
public final class NeloLogInitCommand implements HandyAsyncCommandEx {

    final Application application;
    String projectName;
    String appVersion;
    String deviceSno;

    public NeloLogInitCommand(Application application) {
        this.application = application;
    }
    public boolean executeExceptionSafely() {
        projectName = "NELO_PROJECT_NAME_REAL";
        appVersion = DeviceUtils.getAppVersionName(application, null);
        deviceSno = SNOUtil.getSNO();
        // Debug builds replace the release project name, so their logs go under the beta project.
        if (AppConfig.isDebug()) {
            projectName = "NELO_PROJECT_NAME_BETA";
        }
        return true;
    }

    public void onResult(boolean result, Exception e) {
        // The fields are read here, so if the first step did not complete, any field it had not
        // set is still null when passed to init.
        NeloLog.init(application, "log-collector.example", 10006, this.projectName, this.appVersion, this.deviceSno);
    }

}
