/*
 * A settings-screen click listener that opens the debug settings activity, using the stored
 * SettingActivity as the starting context.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.setting.SettingActivity;
import com.linecorp.foodcam.android.setting.SettingDebugActivity;

public class DebugSettingClickListener implements View.OnClickListener
{
    final SettingActivity               settingActivity;

    public DebugSettingClickListener( SettingActivity activity )
    {
        settingActivity = activity;
    }

    @Override
    public void onClick( View view )
    {
        // The activity is passed to the static starter on every click.
        SettingDebugActivity.startActivity( settingActivity );
    }
}
