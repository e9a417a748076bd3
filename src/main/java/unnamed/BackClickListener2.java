package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.setting.SettingOpenSourceLicenseActivity;

/**
 * The on-screen back button takes the same path as the system back key.
 */
public class BackClickListener2 implements View.OnClickListener {
    final SettingOpenSourceLicenseActivity activity;

    public BackClickListener2(SettingOpenSourceLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
