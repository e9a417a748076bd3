package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import unnamed.AlertConfirmClickListener;

public class NoticeBoardActivityImpl$AlertWebChromeClient extends WebChromeClient {

    final NoticeBoardActivityImpl owner;

    public NoticeBoardActivityImpl$AlertWebChromeClient(NoticeBoardActivityImpl owner) {
        this.owner = owner;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The dialog is shown on the parent activity. With no usable parent, returning false hands
        // the alert back to the WebView's default handling.
        Activity ownerActivity = owner.activity.getParent();
        boolean isOwnerActivityAlive = ownerActivity != null && !ownerActivity.isFinishing() && !ownerActivity.isRestricted();

        if (!isOwnerActivityAlive) {
            return false;
        }

        // Errors while showing the dialog are ignored, and true still tells the WebView the alert
        // was handled.
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(ownerActivity).setMessage(message)
                    .setPositiveButton("OK", new AlertConfirmClickListener(this, result)).setCancelable(true).create();
            alertDialog.show();
        } catch (Exception e) {
            // does nothing
        }
        return true;
    }

    /**
     * All overloads funnel into the three-argument form, where capture is not used.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooser(valueCallback, null, null);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        openFileChooser(valueCallback, acceptType, null);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

        // Stored so that the owner's onActivityResult can answer it for request code 1.
        owner.fileChooserCallback = valueCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // A null or empty type accepts any file.
        if (TextUtils.isEmpty(acceptType)) {
            intent.setType("*/*");
        } else {
            intent.setType(acceptType);
        }

        if (owner.activity != null) {
            owner.activity.startActivityForResult(Intent.createChooser(intent, null), 1);
        }
    }
}
