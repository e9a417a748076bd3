/*
 * Checkbox listener for SettingDebugActivity. On every change it writes the new checked state into
 * the SettingDebugPreference singleton through setShowCameraFilterCtrl; the button itself is not
 * inspected.
 */
package unnamed;

import android.widget.CompoundButton;

import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;
import com.linecorp.foodcam.android.setting.SettingDebugActivity;

public class ShowCameraFilterCtrlListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingDebugActivity activity;

    public ShowCameraFilterCtrlListener(SettingDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingDebugPreference.instance().setShowCameraFilterCtrl(isChecked);
    }
}
