/*
 * Dialog click listener whose onClick ignores both the dialog and the button index, so a click
 * causes no action of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.camera.controller.CameraEventController;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {

  final CameraEventController controller;

  public EmptyDialogClickListener(CameraEventController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Intentionally does nothing.
  }
}
