/*
 * Adapts AlertDialog.Builder to DialogBuilder: each setter passes its value on and returns this
 * wrapper rather than the platform builder, so a chain stays typed as DialogBuilder and ends in
 * create.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A DialogBuilder over the platform's AlertDialog.
 */
public class SystemDialogBuilder implements DialogBuilder {
    private final AlertDialog.Builder builder;

    public SystemDialogBuilder(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public DialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * With false, the back key no longer dismisses the dialog, so the cancel listener does not
     * fire for it.
     */
    public DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public DialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    /**
     * Each call makes a new dialog from the settings so far, so the builder can be reused.
     */
    public Dialog create() {
        return builder.create();
    }
}
