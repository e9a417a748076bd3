/*
 * Builds a message dialog from the common_alert_dialog layout with a positive button, an optional
 * negative button and an optional title. The constructor inflates the views, attaches click
 * listeners that receive the dialog, hides the negative button for ONE_BUTTON and hides the title
 * when hasTitle is false; the static show methods and the Builder then fill in text and listeners.
 * Static getters expose the activity and stored listeners to classes outside this one. Dialogs
 * start non-cancelable, and back press makes them cancelable and calls the negative listener, else
 * the positive one, before closing.
 */
package com.linecorp.foodcam.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;

import unnamed.DialogButtonType;
import unnamed.DialogNegativeClickListener;
import unnamed.DialogPositiveClickListener;

public class CustomAlertDialog extends Dialog {
    private TextView titleView;
    private LeftAlignIfMultilineTextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private View buttonBar;
    private DialogInterface.OnClickListener positiveListener = null;
    private DialogInterface.OnClickListener negativeListener = null;
    private Activity activity;

    /**
     * Static getters give classes outside this one access to private state; each listener is null
     * until setPositiveButton or setNegativeButton stores one.
     */
    public static Activity getActivity(CustomAlertDialog dialog) {
        return dialog.activity;
    }

    public static DialogInterface.OnClickListener getPositiveListener(CustomAlertDialog dialog) {
        return dialog.positiveListener;
    }

    public static DialogInterface.OnClickListener getNegativeListener(CustomAlertDialog dialog) {
        return dialog.negativeListener;
    }

    /**
     * One-button variant; the dialog is returned even when showDialogSafely skipped showing it
     * because the activity was finishing.
     */
    public static CustomAlertDialog show(Activity activity, int messageResId, int positiveButtonResId, DialogInterface.OnClickListener onPositiveButtonClick) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity, DialogButtonType.ONE_BUTTON, false);
        dialog.setMessageText(messageResId);
        dialog.setPositiveButton(positiveButtonResId, onPositiveButtonClick);

        AlertDialogHelper.showDialogSafely(dialog, activity);
        return dialog;
    }

    /**
     * Two-button variant with a custom positive text color; the same listener is stored for both
     * buttons, so onBackPressed calls it with BUTTON_NEGATIVE.
     */
    public static CustomAlertDialog show(Activity activity, int messageResId, int positiveButtonResId, int negativeButtonResId, int positiveTextColor, DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity, DialogButtonType.TWO_BUTTON, false);
        dialog.setMessageText(messageResId);
        dialog.setPositiveButton(positiveButtonResId, listener);
        dialog.setPositiveTextColor(positiveTextColor);
        dialog.setNegativeButton(negativeButtonResId, listener);
        dialog.setOnDismissListener(dismissListener);

        AlertDialogHelper.showDialogSafely(dialog, activity);
        return dialog;
    }

    /**
     * Same as the variant above but keeps the layout's default positive text color.
     */
    public static CustomAlertDialog show(Activity activity, int messageResId, int positiveButtonResId, int negativeButtonResId, DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity, DialogButtonType.TWO_BUTTON, false);
        dialog.setMessageText(messageResId);
        dialog.setPositiveButton(positiveButtonResId, listener);
        dialog.setNegativeButton(negativeButtonResId, listener);
        dialog.setOnDismissListener(dismissListener);

        AlertDialogHelper.showDialogSafely(dialog, activity);
        return dialog;
    }

    /**
     * The positive listener is null here, so back press falls through to the plain
     * super.onBackPressed branch.
     */
    public static void show(Activity activity, String text, int positiveButtonResId) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity, DialogButtonType.ONE_BUTTON, false);
        dialog.setMessageText(text);
        dialog.setPositiveButton(positiveButtonResId, null);

        AlertDialogHelper.showDialogSafely(dialog, activity);
    }

    CustomAlertDialog(Activity activity, DialogButtonType buttonType, boolean hasTitle) {
        // requestWindowFeature must run before initViews calls setContentView, because Android
        // rejects window features requested after content is set; initViews must also precede the
        // next three calls, which all use the view fields it assigns.
        super(activity);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the dialog window lay out over the whole screen, ignoring the usual
        // screen limits.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        this.activity = activity;
        initViews();
        bindListeners();
        applyButtonType(buttonType);
        updateHeaderLayout(hasTitle);
        // Starts non-cancelable so outside touches do not close it; the Builder may override this
        // in create.
        setCancelable(false);

    }

    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed only cancels when the dialog is cancelable, so this must come first
        // or back press would do nothing.
        setCancelable(true);

        // The negative listener wins when both are set; the positive one is used only for dialogs
        // without a negative listener.
        if(negativeListener != null) {
            negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            super.onBackPressed();
        } else if(positiveListener != null) {
            positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only ONE_BUTTON changes anything; any other type keeps the layout's visible negative button.
     */
    private void applyButtonType(DialogButtonType buttonType) {
        switch(buttonType) {
            case ONE_BUTTON:
                negativeButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * With a title the message is always left-aligned; without one it left-aligns only when it
     * wraps, and it gets the layout_margin_3 top margin instead of sitting under the title.
     */
    private void updateHeaderLayout(boolean hasTitle) {
        titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        messageView.setLeftAlign(hasTitle);
        if(!hasTitle) {
            Resources res = activity.getResources();
            // The cast requires the message view's parent in the layout to be a LinearLayout;
            // requestLayout makes the changed margin take effect.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) messageView.getLayoutParams();
            lp.topMargin = res.getDimensionPixelSize(R.dimen.layout_margin_3);
            messageView.requestLayout();
        }
    }

    private void initViews() {
        setContentView(R.layout.common_alert_dialog);
        titleView = (TextView) findViewById(R.id.titleView);
        messageView = ((LeftAlignIfMultilineTextView) findViewById(R.id.contentView));
        positiveButton = (Button) findViewById(R.id.yesButton);
        // Both buttons share the same touch listener from TouchHelper.
        positiveButton.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        negativeButton = (Button) findViewById(R.id.noButton);
        negativeButton.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
        buttonBar = findViewById(R.id.buttonBar);
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new DialogPositiveClickListener(this));
        negativeButton.setOnClickListener(new DialogNegativeClickListener(this));
    }

    void setTitleText(int resId) {
        titleView.setText(resId);
    }

    void setTitleText(String text) {
        titleView.setText(text);
    }

    void setMessageText(int resId) {
        messageView.setText(resId);
    }

    void setMessageText(String text) {
        messageView.setText(text);
    }

    private void setPositiveTextColor(int positiveColor){
        positiveButton.setTextColor(positiveColor);
    }

    final void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        // The text is resolved immediately, so resId must name a string resource or getString
        // throws Resources.NotFoundException.
        positiveButton.setText(activity.getResources().getString(resId));
        positiveListener = listener;
    }

    /**
     * false hides the negative button. true forces it visible even for ONE_BUTTON.
     */
    void setButtonsVisible(boolean visible) {
        if(visible) {
            buttonBar.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    final void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        negativeButton.setText(activity.getResources().getString(resId));
        negativeListener = listener;
    }

    /**
     * Collects dialog settings and applies them in create; a zero resource id for the title or
     * negative button means that part is absent.
     */
    public static class Builder {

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
        /**
         * Defaults to true, unlike the constructor, which starts the dialog non-cancelable.
         */
        private boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(int resId){
            titleResId = resId;
            return this;
        }

        public Builder setTitle(String message)
        {
            title = message;
            return this;
        }

        public Builder setMessage(int resId){
            messageResId = resId;
            return this;
        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener)
        {
            positiveButtonResId = resId;
            positiveBtnOnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener)
        {
            negativeButtonResId = resId;
            negativeBtnOnClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener)
        {
            dismissListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        public CustomAlertDialog create()
        {
            // The button type follows the negative button id: setNegativeButton(R.string.x, l)
            // gives TWO_BUTTON, never calling it leaves 0 and gives ONE_BUTTON.
            DialogButtonType buttonType = negativeButtonResId == 0? DialogButtonType.ONE_BUTTON: DialogButtonType.TWO_BUTTON;
            // A title is shown when either a non-empty string or a non-zero resource id was given.
            boolean useTitle = StringUtils.isNotEmpty(title) || titleResId != 0;

            CustomAlertDialog dialog = new CustomAlertDialog(activity, buttonType, useTitle);

            // A non-null message string takes priority over messageResId, even if the string is
            // empty.
            if(message != null)
                dialog.setMessageText(message);
            else
                dialog.setMessageText(messageResId);

            // The string title takes priority over the resource title when both are set.
            if(StringUtils.isNotEmpty(title))
                dialog.setTitleText(title);
            else if(titleResId != 0)
                dialog.setTitleText(titleResId);

            dialog.setPositiveButton(positiveButtonResId, positiveBtnOnClickListener);
            // With no negative button only the positive button shows.
            boolean setButtonVisible = negativeButtonResId != 0;
            dialog.setButtonsVisible(setButtonVisible);

            // The negative text is looked up only when a negative id was given, so the default 0
            // is never passed to getString.
            if(setButtonVisible){
                dialog.setNegativeButton(negativeButtonResId, negativeBtnOnClickListener);
            }
            dialog.setOnDismissListener(dismissListener);

            // Applied last, overriding the false set in the constructor.
            dialog.setCancelable(cancelable);

            return dialog;
        }

        public CustomAlertDialog show()
        {
            CustomAlertDialog dialog = create();
            // Uses the overload without an activity, so no finishing check is made before showing.
            AlertDialogHelper.showDialogSafely(dialog);

            return dialog;
        }
    }
}
