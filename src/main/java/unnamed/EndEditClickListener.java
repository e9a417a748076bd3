/*
 * Dialog click listener that leaves edit mode through the controller's endEdit whichever button
 * was pressed, since the which argument is not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.photoend.controller.PhotoEndEditController;

public class EndEditClickListener implements DialogInterface.OnClickListener {
    final PhotoEndEditController controller;

    public EndEditClickListener(PhotoEndEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        controller.endEdit();
    }
}
