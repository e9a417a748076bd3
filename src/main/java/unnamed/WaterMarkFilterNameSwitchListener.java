/*
 * Writes the switch's checked state to the watermark filter-name setting in the
 * SettingDebugPreference singleton. The activity is not read here.
 */
package unnamed;

import android.widget.CompoundButton;

import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;
import com.linecorp.foodcam.android.setting.SettingDebugActivity;

public class WaterMarkFilterNameSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingDebugActivity settingActivity;

    public WaterMarkFilterNameSwitchListener( SettingDebugActivity activity )
    {
        settingActivity = activity;
    }

    @Override
    public void onCheckedChanged( CompoundButton compoundButton, boolean isChecked )
    {
        SettingDebugPreference.instance().setWaterMarkFilterName( isChecked );
    }
}
