package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomMainLayer;

public class DeleteCancelListener implements DialogInterface.OnClickListener {

    final PhotoEndBottomMainLayer layer;

    public DeleteCancelListener(PhotoEndBottomMainLayer layer) {
        this.layer = layer;
    }

    /**
     * Restores the state reached after the zoom animation: buttons enabled, then the views shown
     * again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhotoEndBottomMainLayer.setButtonsEnabled(layer, true);
        PhotoEndBottomMainLayer.changeViewShowed(layer);
    }
}
