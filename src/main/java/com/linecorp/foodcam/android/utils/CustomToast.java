/*
 * Wraps one lazily created Toast that shows a message and an icon centered on screen for a short
 * duration. ensureToast builds it on the first show from custom_toast or, when useAltLayout is
 * set, custom_toast_alt; if inflating fails it falls back to a plain text toast and both view
 * fields stay null, so show writes the text through Toast.setText and skips the icon. Later shows
 * reuse the same toast and views, only replacing text and icon, and hide does nothing before the
 * first show.
 */
package com.linecorp.foodcam.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.log.LogObject;

public class CustomToast {
    private static final LogObject logger = new LogObject("CustomToast");

    private boolean useAltLayout;
    private Context context;
    private TextView messageView;
    private ImageView iconView;

    private Toast toast;

    public CustomToast(Context context) {
        this(context, false);
    }

    public CustomToast(Context context, boolean useAltLayout) {
        this.context = context;
        this.useAltLayout = useAltLayout;
    }

    @SuppressLint("ShowToast")
    private void ensureToast() {
        if(toast != null) {
            return;
        }

        toast = new Toast(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            int layoutResourceId = this.useAltLayout ? R.layout.custom_toast_alt : R.layout.custom_toast;
            View view = mInflater.inflate(layoutResourceId, null);
            messageView = (TextView) view.findViewById(R.id.messageView);
            iconView = (ImageView) view.findViewById(R.id.iconView);
            toast.setView(view);
        } catch (Exception e) {
            logger.warn(e);
            // makeText is used for the fallback because Toast.setText only works on a toast
            // created by makeText, and show relies on setText when messageView is null.
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public void show(int stringResId, int iconResId) {
        show(context.getText(stringResId), iconResId);
    }

    public void show(CharSequence message, int iconResId) {
        ensureToast();

        // The icon is only set when the custom layout was inflated; the fallback toast has no
        // icon.
        if(iconView != null) {
            iconView.setImageResource(iconResId);
        }

        if (messageView != null) {
            messageView.setText(message);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
