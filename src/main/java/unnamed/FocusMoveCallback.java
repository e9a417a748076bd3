/*
 * Reacts to continuous-focus movement. When movement starts, it sets the model's focus status to
 * MOVING. When movement stops, it calls runAutoFocus on the controller of the opening command with
 * a null callback and false.
 */
package unnamed;

import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.model.CameraModel;

class FocusMoveCallback implements Camera.AutoFocusMoveCallback {
  final CameraOpenCommand command;
  
  FocusMoveCallback(CameraOpenCommand command) {
    this.command = command;
  }

  @Override
  public void onAutoFocusMoving(boolean start, Camera camera) {
    CameraController.LOG.debug("onAutoFocusMoving:" + start);
    if (!start) {
      command.controller.runAutoFocus(null, false);
    } else {
      CameraController.accessModel(command.controller).focusStatus = CameraModel.FocusStatus.MOVING;
    }
  }
}
