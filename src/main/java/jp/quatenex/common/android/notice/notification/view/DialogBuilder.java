/*
 * Each setter returns the builder, so calls chain and create ends the chain; SystemDialogBuilder
 * implements it over the platform's AlertDialog.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Builds the dialog of a popup notice.
 */
public interface DialogBuilder {
    DialogBuilder setTitle(String title);

    DialogBuilder setMessage(String message);

    DialogBuilder setCancelable(boolean cancelable);

    DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener);

    DialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    /**
     * Builds the dialog from the values set before it.
     */
    Dialog create();
}
