/*
 * Click handler for a CustomAlertDialog's positive button. It first dismisses the dialog through
 * AlertDialogHelper with the dialog's activity, then calls the dialog's positive listener with
 * BUTTON_POSITIVE.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.linecorp.foodcam.android.utils.AlertDialogHelper;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;

public class DialogPositiveClickListener implements View.OnClickListener {
    final CustomAlertDialog dialog;

    public DialogPositiveClickListener(CustomAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlertDialogHelper.dismissDialogSafely(dialog, CustomAlertDialog.getActivity(dialog));

        // When no positive listener is set, the click only closes the dialog.
        if (CustomAlertDialog.getPositiveListener(dialog) != null) {
            CustomAlertDialog.getPositiveListener(dialog).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
