/*
 * Shares the layer's current file with one chosen app. Each listener is bound to a ResolveInfo,
 * and on click the layer's activity, file and video flag are passed on along with that app's
 * package name.
 */
package unnamed;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.linecorp.foodcam.android.photoend.controller.SharingUtils;
import com.linecorp.foodcam.android.photoend.view.PhotoEndShareEtcLayer;

public class ShareTargetClickListener implements android.view.View.OnClickListener
{
    final PhotoEndShareEtcLayer  layer;
    final ResolveInfo            resolveInfo;

    public ShareTargetClickListener( PhotoEndShareEtcLayer layer, ResolveInfo info )
    {
        this.layer = layer;
        resolveInfo = info;
    }

    @Override
    public void onClick( View view )
    {
        // The target package is read from the resolve info's application info at click time.
        SharingUtils.shareWithPackageName( PhotoEndShareEtcLayer.getActivity( layer ), PhotoEndShareEtcLayer.getShareFile( layer ),
                PhotoEndShareEtcLayer.isVideo( layer ), resolveInfo.activityInfo.applicationInfo.packageName );
    }
}
