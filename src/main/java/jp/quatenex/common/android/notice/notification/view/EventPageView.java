/*
 * Builds a full-size web view with JavaScript on and a close button at its top right, and loads
 * the notice's url in showView. PageClient reports the page read at most once per view, after a
 * load with no error, and sends each link to the view, the browser or the host app. Both the
 * button and a close link call the listener's onClickClose.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import jp.quatenex.common.android.notice.model.LanSchmePair;
import jp.quatenex.common.android.notice.res.NoticeLanguage;
import jp.quatenex.common.android.notice.util.LanLinkUtil;

/**
 * A page notice: its page in a web view with a close button. The page counts as read once it has
 * loaded. Links follow the board's rules; a "lan://close" link closes the page.
 */
public class EventPageView extends EventPageBaseView {
    private final WebView webView;
    /**
     * Kept on the view, not the client, so onReadEvent fires once even when the page goes on to
     * load other pages.
     */
    private boolean read;

    public EventPageView(Activity activity) {
        super(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Button close = new Button(activity);
        close.setText(NoticeLanguage.getString("close"));
        close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClickClose();
                }
            }
        });
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        // Added after the web view, so the button is drawn above the page.
        addView(close, closeParams);
    }

    @Override
    public void showView(String url) {
        webView.loadUrl(url);
    }

    class PageClient extends WebViewClient {
        /**
         * Never cleared, so after any load error no later page finish reports the page read.
         */
        private boolean failed;

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished also runs for a page that failed, hence the failed check; with no
            // listener yet, read stays false and a later finish can still report.
            if (!read && !failed && eventListener != null) {
                read = true;
                eventListener.onReadEvent();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            failed = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // https pages load in this view; http goes to the browser, market links to the browser
            // in the current task.
            if (LanLinkUtil.isHttpsWebLink(uri)) {
                return false;
            } else if (LanLinkUtil.isHttpWebLink(uri)) {
                LanLinkUtil.sendToBrowser(getContext(), url);
            } else if (LanLinkUtil.isMarketLink(uri)) {
                LanLinkUtil.sendToBrowserInCurrentTask(getContext(), url);
            } else if (LanLinkUtil.isLanLink(uri)) {
                LanSchmePair pair = LanLinkUtil.getLanSchemePair(url);
                if (pair == null) {
                    // A lan link that cannot be split is dropped: true stops the view loading it
                    // and nothing else happens.
                    return true;
                } else if (LanLinkUtil.isLanHostClose(pair.host)) {
                    if (eventListener != null) {
                        eventListener.onClickClose();
                    }
                } else if (LanLinkUtil.isLanHostBrowser(pair.host)) {
                    LanLinkUtil.sendToBrowser(getContext(), pair.query);
                } else {
                    LanLinkUtil.sendLinkToApp(pair.getFullScheme());
                }
            } else {
                LanLinkUtil.sendLinkToApp(url);
            }
            return true;
        }
    }
}
