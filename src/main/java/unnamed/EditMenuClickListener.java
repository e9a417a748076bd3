/*
 * Handles the edit menu button of the photo screen: it logs the click, then moves the bottom main
 * layer to the edit screen.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.infra.log.NDSAppClient;
import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomMainLayer;

public class EditMenuClickListener implements View.OnClickListener {
    final PhotoEndBottomMainLayer layer;

    public EditMenuClickListener(PhotoEndBottomMainLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {

        NDSAppClient.sendClick("Photo", "Menu", "Edit");

        PhotoEndBottomMainLayer.gotoEditScreen(layer);
    }
}
