/*
 * OK handler for the save-failure dialog: like the success path, it ends edit mode and stops the
 * save animation, but it adds no file.
 */
package unnamed;

import android.content.DialogInterface;

class SaveFailedDialogListener implements DialogInterface.OnClickListener {
    final SaveEditedBitmapCommand owner;

    SaveFailedDialogListener(SaveEditedBitmapCommand owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //현재 editing 모드 종료
        owner.owner.controller.endEdit();
        owner.owner.controller.centerLayer.stopSaveAnimation();
    }
}
