/*
 * A dialog button listener that dispatches the stored URI through the scheme activity with the
 * FOODIE_DEFAULT scheme type.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.linecorp.foodcam.android.scheme.SchemeActivity;
import com.linecorp.foodcam.android.scheme.SchemeType;

public class SchemeOpenClickListener implements DialogInterface.OnClickListener
{
    final SchemeActivity                schemeActivity;
    final Uri                           uri;
    public SchemeOpenClickListener( SchemeActivity activity, Uri uri )
    {
        schemeActivity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // The type is fixed, so every click dispatches the same URI the same way.
        SchemeActivity.dispatchFor(schemeActivity, SchemeType.FOODIE_DEFAULT, uri );
    }
}
