/*
 * Click handler for a CustomAlertDialog's negative button. It first dismisses the dialog through
 * AlertDialogHelper with the dialog's activity, then calls the dialog's negative listener with
 * BUTTON_NEGATIVE.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.linecorp.foodcam.android.utils.AlertDialogHelper;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;

public class DialogNegativeClickListener implements View.OnClickListener {
    final CustomAlertDialog dialog;

    public DialogNegativeClickListener(CustomAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlertDialogHelper.dismissDialogSafely(dialog, CustomAlertDialog.getActivity(dialog));

        // When no negative listener is set, the click only closes the dialog.
        if (CustomAlertDialog.getNegativeListener(dialog) != null) {
            CustomAlertDialog.getNegativeListener(dialog).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
