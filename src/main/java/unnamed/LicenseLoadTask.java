/*
 * Async command that loads a license text asset into SettingOpenSourceLicenseActivity and then
 * displays it. executeExceptionSafely reads the asset, stores the text with setLicenseContent, and
 * returns whether that text is non-blank. onResult copies the text into the license view only when
 * the result is true.
 */
package unnamed;

import com.linecorp.foodcam.android.setting.SettingOpenSourceLicenseActivity;
import com.linecorp.foodcam.android.utils.StringUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncCommandEx;

import java.io.IOException;
import java.io.InputStream;

public class LicenseLoadTask implements HandyAsyncCommandEx {
    final SettingOpenSourceLicenseActivity activity;

    public LicenseLoadTask(SettingOpenSourceLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean executeExceptionSafely() {
        InputStream in = null;
        try {
            in = activity.getAssets().open("License_Foodie_Android_20160318.txt");
            // The buffer is sized from available() and filled by one read call. The bytes are
            // decoded with the platform default charset.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            SettingOpenSourceLicenseActivity.setLicenseContent(activity, new String(buffer));
        } catch (IOException e) {
            SettingOpenSourceLicenseActivity.LOG.warn("IOException readLicenseFile : license_ycon_android.txt");
            // If opening or reading fails, the failure is logged and reported as false, and the
            // license view stays unchanged.
            return false;
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                // a failed close makes the load count as failed
                return false;
            }
        }
        return StringUtils.isNotBlank(SettingOpenSourceLicenseActivity.getLicenseContent(activity));
    }

    @Override
    public void onResult(boolean ret, Exception ex) {
        if (ret) {
            SettingOpenSourceLicenseActivity.getLicenseView(activity).setText(SettingOpenSourceLicenseActivity.getLicenseContent(activity));
        }
    }
}
