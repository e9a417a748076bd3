/*
 * Shows and dismisses dialogs without letting failures escape: each method returns silently for a
 * null dialog or a finishing activity, and any Exception from show or dismiss is only logged as a
 * warning. The overloads without an activity pass null, which skips the finishing check.
 */
package com.linecorp.foodcam.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.linecorp.foodcam.android.infra.log.LogObject;

public class AlertDialogHelper {
    final static LogObject logger = new LogObject("food");

    public static void showDialogSafely(Dialog dialog) {
        showDialogSafely(dialog, null);
    }

    public static void showDialogSafely(Dialog dialog, Activity activity) {
        if(dialog == null) {
            return;
        }

        if(activity != null && activity.isFinishing()) {
            return;
        }

        // Before showing, the window background is made transparent and the dim behind the dialog
        // is set to 0.3 on the 0 to 1 scale; a dialog without a window skips this step.
        Window window = dialog.getWindow();
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().dimAmount = 0.3f;
        }

        try {
            dialog.show();
        } catch (Exception e) {
            logger.warn(e);
        }

    }

    public static void dismissDialogSafely(DialogInterface dialog) {
        dismissDialogSafely(dialog, null);
    }

    public static void dismissDialogSafely(DialogInterface dialog, Activity activity) {
        if(dialog == null) {
            return;
        }

        if(activity != null && activity.isFinishing()) {
            return;
        }

        try {
            dialog.dismiss();
        } catch (Exception e) {
            logger.warn(e);
        }
    }
}
