/*
 * Shows a dialog built from one inflated layout whose image can be replaced through
 * setImageDrawable or getImageView. show, showWithProgressVisibility and dismiss catch and log
 * exceptions instead of throwing, and dismiss does nothing when the dialog is not showing.
 */
package com.linecorp.foodcam.android.infra.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

/**
 * 심플한 progress dialog
 */
public class SimpleProgressDialog extends Dialog {
    static final LogObject log = LogTag.LOG_INFRA;
    /**
     * Root of the inflated layout; the image view is looked up inside it on each access.
     */
    View progressLayout;

    public SimpleProgressDialog(Context context) {
        super(context, R.style.Base_Dialog);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressLayout = layoutInflater.inflate(R.layout.view_simple_progress_dialog, null);
        setContentView(progressLayout);
        // FLAG_ALT_FOCUSABLE_IM flips how this focusable window relates to the input method.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Builds and shows the dialog in one step; the returned dialog is needed later to dismiss it.
     */
    public static SimpleProgressDialog show(Context context) {
        SimpleProgressDialog dialog = new SimpleProgressDialog(context);
        dialog.show();
        return dialog;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            log.warn(e);
        }
    }

    public void showWithProgressVisibility(boolean visibility){
        try {
            // Hides or shows the whole content root, not only the image; INVISIBLE keeps the
            // root's space, so the dialog's size stays the same.
            progressLayout.setVisibility(visibility?View.VISIBLE:View.INVISIBLE);
            super.show();
        } catch (Exception e) {
            log.warn(e);
        }
    }


    @Override
    public void dismiss() {
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                log.warn(e);
            }

        }
    }

    public void setImageDrawable(Drawable drawable) {
        ((ImageView) progressLayout.findViewById(R.id.view_simple_progress_dialog_imageview)).setImageDrawable(drawable);
    }

    public ImageView getImageView(){
        return (ImageView) progressLayout.findViewById(R.id.view_simple_progress_dialog_imageview);
    }
}
