/*
 * Holds the setting activity for a dialog button whose click handler takes no action.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.setting.SettingActivity;

public class SettingDialogOkListener implements DialogInterface.OnClickListener
{
    final SettingActivity       settingActivity;

    public SettingDialogOkListener( SettingActivity activity )
    {
        settingActivity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
    }
}
