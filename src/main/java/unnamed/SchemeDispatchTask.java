/*
 * Captures a dispatcher, context, URI, scheme type and new-task flag, and later passes them
 * unchanged to SchemeDispatcher.dispatchTo. As a Runnable it can be posted to run after
 * construction.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.linecorp.foodcam.android.scheme.SchemeDispatcher;
import com.linecorp.foodcam.android.scheme.SchemeType;

public class SchemeDispatchTask implements Runnable
{
    final SchemeDispatcher        dispatcher;
    final Context                 context;
    final Uri                     uri;
    final SchemeType              type;
    /**
     * This flag is passed through as the last dispatch argument.
     */
    final boolean                 newTask;


    public SchemeDispatchTask( SchemeDispatcher disp, Context context, Uri uri, SchemeType type, boolean newTask )
    {
        dispatcher = disp;
        this.context = context;
        this.uri = uri;
        this.type = type;
        this.newTask = newTask;
    }

    @Override
    public void run()
    {
        SchemeDispatcher.dispatchTo( dispatcher, context, uri, type, newTask );
    }
}
