/*
 * A dialog button listener that opens the store detail page for the app's package and then
 * finishes the scheme activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.linecorp.foodcam.android.photoend.controller.SharingUtils;
import com.linecorp.foodcam.android.scheme.SchemeActivity;

public class MarketRedirectClickListener implements DialogInterface.OnClickListener
{
    final SchemeActivity                schemeActivity;

    public MarketRedirectClickListener( SchemeActivity activity )
    {
        schemeActivity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // If anything in the try block throws, the exception is swallowed and finish() is skipped,
        // so the activity stays open.
        try
        {
            Uri.parse("https://play.google.com/store/apps/details?id=com.linecorp.foodcam.android");
            SharingUtils.startMarketDetailActivity(schemeActivity, "com.linecorp.foodcam.android");
            schemeActivity.finish();
            return;
        }
        catch (Exception e)
        {
        }
    }
}
