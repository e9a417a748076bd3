/*
 * Dialog button listener bound to a camera controller whose click handler has an empty body, so
 * pressing the button runs no camera code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.camera.controller.CameraController;

public class CameraDialogCloseListener implements DialogInterface.OnClickListener {
    final CameraController controller;

    public CameraDialogCloseListener(CameraController cameraController) {
        this.controller = cameraController;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
