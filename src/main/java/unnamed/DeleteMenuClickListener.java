/*
 * Handles the delete menu button of the photo screen: it sends the click log first, then hands the
 * press to the bottom main layer.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomMainLayer;

public class DeleteMenuClickListener implements View.OnClickListener {
    final PhotoEndBottomMainLayer layer;

    public DeleteMenuClickListener(PhotoEndBottomMainLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {

        NDSAppClient.sendClick("Photo", "Menu", "Delete");

        PhotoEndBottomMainLayer.onClickDeleteButton(layer);
    }
}
