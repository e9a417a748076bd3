/*
 * Holds the setting activity for a dialog button whose click handler takes no action.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.setting.SettingActivity;

public class SettingDialogDismissListener implements DialogInterface.OnClickListener
{
    final SettingActivity               settingActivity;

    public SettingDialogDismissListener( SettingActivity activity )
    {
        settingActivity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
    }
}
