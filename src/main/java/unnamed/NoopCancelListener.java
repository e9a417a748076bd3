/*
 * Dialog click listener holding a camera controller; its click handler has an empty body, so
 * choosing this button runs no further code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.camera.controller.CameraController;

public class NoopCancelListener implements DialogInterface.OnClickListener {
    final CameraController controller;

    public NoopCancelListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
