/*
 * A dialog button listener that opens the store detail page for the app's package from the
 * settings activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.photoend.controller.SharingUtils;
import com.linecorp.foodcam.android.setting.SettingActivity;

public class SettingMarketClickListener implements DialogInterface.OnClickListener
{
    final SettingActivity               settingActivity;

    public SettingMarketClickListener( SettingActivity activity )
    {
        settingActivity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // Unlike the scheme listener, this leaves the settings activity open.
        SharingUtils.startMarketDetailActivity(settingActivity, "com.linecorp.foodcam.android");
    }
}
