/*
 * Click handler that acts like the system back key on the license screen by calling the activity's
 * onBackPressed.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.setting.SettingOpenSourceLicenseActivity;

public class OpenSourceLicenseBackClickListener implements View.OnClickListener {
    final SettingOpenSourceLicenseActivity activity;

    public OpenSourceLicenseBackClickListener(SettingOpenSourceLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
