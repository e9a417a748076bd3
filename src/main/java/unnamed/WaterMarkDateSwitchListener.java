/*
 * Writes the switch's checked state to the watermark-date setting in the SettingDebugPreference
 * singleton. The stored activity is not read here.
 */
package unnamed;

import android.widget.CompoundButton;

import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;
import com.linecorp.foodcam.android.setting.SettingDebugActivity;

public class WaterMarkDateSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingDebugActivity          settingActivity;

    public WaterMarkDateSwitchListener( SettingDebugActivity activity )
    {
        settingActivity = activity;
    }

    @Override
    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
    {
        SettingDebugPreference.instance().setWaterMarkDate(isChecked);
    }
}
