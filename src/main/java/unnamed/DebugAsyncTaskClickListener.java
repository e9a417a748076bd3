/*
 * A debug-screen button listener that starts a PngLutConverter, built on this listener, through a
 * HandyAsyncTaskEx on each click.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.setting.SettingDebugActivity;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;

public class DebugAsyncTaskClickListener implements View.OnClickListener
{
    final SettingDebugActivity      settingActivity;

    public DebugAsyncTaskClickListener( SettingDebugActivity activity )
    {
        settingActivity = activity;
    }

    @Override
    public void onClick( View v )
    {
        // Each click builds and executes a new task, so repeated clicks start separate runs.
        new HandyAsyncTaskEx( new PngLutConverter( this ) ).execute();
    }
}
