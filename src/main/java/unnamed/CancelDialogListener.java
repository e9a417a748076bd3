/*
 * Dialog button listener that keeps the edit controller given to its constructor; its onClick
 * takes no action for any button.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.photoend.controller.PhotoEndEditController;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    final PhotoEndEditController controller;

    public CancelDialogListener(PhotoEndEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
