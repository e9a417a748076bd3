/*
 * Handles the share menu button of the photo screen: it sends the click log first, then hands the
 * press to the bottom main layer's share footer handler.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomMainLayer;

public class ShareMenuClickListener implements View.OnClickListener {
    final PhotoEndBottomMainLayer layer;

    public ShareMenuClickListener(PhotoEndBottomMainLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {

        NDSAppClient.sendClick("Photo", "Menu", "Share");

        PhotoEndBottomMainLayer.onClickShareFooterButton(layer);
    }
}
