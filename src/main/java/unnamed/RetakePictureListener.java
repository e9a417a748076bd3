/*
 * Retake button handler for the picture-save error dialog: it sends the picture-taken notice and
 * unlocks swiping, the same two steps the save task performs after a successful save.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.camera.controller.CameraController;

class RetakePictureListener implements DialogInterface.OnClickListener {
    final SaveTakenPictureTask saveTask;

    RetakePictureListener(SaveTakenPictureTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        CameraController.accessEventController(saveTask.controller).notifyPictureTaken();
        CameraController.accessModel(saveTask.controller).lockSwipe = false;
    }
}
