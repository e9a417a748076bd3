/*
 * Answers a pending JavaScript alert by confirming its JsResult whenever any dialog button is
 * pressed, so the page's script can continue.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import jp.quatenex.common.android.notice.board.NoticeBoardActivityImpl;

public class AlertConfirmClickListener implements DialogInterface.OnClickListener {
    final NoticeBoardActivityImpl.AlertWebChromeClient client;
    final JsResult result;

    public AlertConfirmClickListener(NoticeBoardActivityImpl.AlertWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
