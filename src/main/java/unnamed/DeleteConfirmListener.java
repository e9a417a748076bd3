/*
 * Runs the main controller's delete action when the user confirms the delete dialog, whichever
 * dialog button id is passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.photoend.view.PhotoEndBottomMainLayer;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final PhotoEndBottomMainLayer layer;

    public DeleteConfirmListener(PhotoEndBottomMainLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhotoEndBottomMainLayer.getMainController(layer).onClickDeleteBtn();
    }
}
