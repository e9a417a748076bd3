/*
 * Finishes the scheme activity whenever the dialog it listens to is dismissed, however the
 * dismissal happened.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.scheme.SchemeActivity;

public class SchemeDismissListener implements DialogInterface.OnDismissListener
{
    final SchemeActivity                schemeActivity;

    public SchemeDismissListener( SchemeActivity activity )
    {
        schemeActivity = activity;
    }

    @Override
    public void onDismiss( DialogInterface dialog )
    {
        schemeActivity.finish();
    }
}
