package unnamed;

import android.content.DialogInterface;

// LoadEditBitmapCommand.onResult 에서 에러가 나면 편집 모드를 빠져 나갈 수 있다.
class EndEditDialogListener implements DialogInterface.OnClickListener {
    final LoadEditBitmapCommand command;

    EndEditDialogListener(LoadEditBitmapCommand command) {
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK on the image loading failure dialog leaves edit mode.
        command.controller.endEdit();
    }
}
