package com.linecorp.foodcam.android.utils;

import android.app.Activity;
import android.content.DialogInterface;

import unnamed.DialogButtonType;

/**
 * Collects dialog options; create() builds the dialog and show() also displays it. Cancelable
 * defaults to true, unlike a dialog built directly.
 */
public class CustomAlertDialog$Builder {

    private Activity activity;
    private String title;
    private int titleResId = 0;
    private int messageResId;
    private String message;
    private int positiveButtonResId = 0;
    public DialogInterface.OnClickListener positiveBtnOnClickListener;
    private int negativeButtonResId = 0;
    public DialogInterface.OnClickListener negativeBtnOnClickListener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean cancelable = true;

    public CustomAlertDialog$Builder(Activity activity) {
        this.activity = activity;
    }

    public CustomAlertDialog$Builder setTitle(int resId){
        titleResId = resId;
        return this;
    }

    public CustomAlertDialog$Builder setTitle(String message)
    {
        title = message;
        return this;
    }

    public CustomAlertDialog$Builder setMessage(int resId){
        messageResId = resId;
        return this;
    }

    public CustomAlertDialog$Builder setMessage(String message){
        this.message = message;
        return this;
    }

    public CustomAlertDialog$Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener)
    {
        positiveButtonResId = resId;
        positiveBtnOnClickListener = listener;
        return this;
    }

    public CustomAlertDialog$Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener)
    {
        negativeButtonResId = resId;
        negativeBtnOnClickListener = listener;
        return this;
    }

    public CustomAlertDialog$Builder setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        dismissListener = listener;
        return this;
    }

    public CustomAlertDialog$Builder setCancelable(boolean cancelable)
    {
        this.cancelable = cancelable;
        return this;
    }

    public CustomAlertDialog create()
    {
        // A negative button resId of 0 means "no negative button", so the dialog gets one button.
        DialogButtonType buttonType = negativeButtonResId == 0? DialogButtonType.ONE_BUTTON: DialogButtonType.TWO_BUTTON;
        // A non-empty title string wins over a title resId. An empty string counts as no title.
        boolean useTitle = StringUtils.isNotEmpty(title) || titleResId != 0;

        CustomAlertDialog dialog = new CustomAlertDialog(activity, buttonType, useTitle);

        // Any non-null message string, even an empty one, wins over messageResId.
        if(message != null)
            dialog.setMessageText(message);
        else
            dialog.setMessageText(messageResId);

        if(StringUtils.isNotEmpty(title))
            dialog.setTitleText(title);
        else if(titleResId != 0)
            dialog.setTitleText(titleResId);

        dialog.setPositiveButton(positiveButtonResId, positiveBtnOnClickListener);
        // With no negative button the whole button bar is hidden, not just the negative button.
        boolean setButtonVisible = negativeButtonResId != 0;
        dialog.setButtonsVisible(setButtonVisible);

        if(setButtonVisible){
            dialog.setNegativeButton(negativeButtonResId, negativeBtnOnClickListener);
        }
        dialog.setOnDismissListener(dismissListener);

        // Applied after construction, so this replaces the constructor's setCancelable(false).
        dialog.setCancelable(cancelable);

        return dialog;
    }

    public CustomAlertDialog show()
    {
        CustomAlertDialog dialog = create();
        // No activity is passed, so the finishing check in showDialogSafely is skipped.
        AlertDialogHelper.showDialogSafely(dialog);

        return dialog;
    }
}
