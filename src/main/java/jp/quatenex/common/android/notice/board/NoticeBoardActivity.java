/*
 * Creates the impl in onCreate and hands it a web view client before the impl's own onCreate runs,
 * so the client is already set by then. Every life-cycle call and web view callback goes straight
 * to the impl. The activity itself decides only the order of each call relative to super.
 */
package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hosts NoticeBoardActivityImpl: hands it the activity's life cycle and its web view's events.
 */
public class NoticeBoardActivity extends Activity {
    protected NoticeBoardActivityImpl impl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        impl = new NoticeBoardActivityImpl(this);
        impl.setWebViewClient(new BoardWebViewClient());
        impl.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        impl.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        impl.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        impl.onStop();
    }

    @Override
    protected void onDestroy() {
        // The impl tears down before super.onDestroy, while the activity is still whole; the other
        // life-cycle callbacks run super first.
        impl.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        impl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The impl gets the back press first; the activity's default handling, closing it, runs
        // only when the impl returns false.
        if (!impl.onBackPressed()) {
            super.onBackPressed();
        }
    }

    class BoardWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            impl.webViewOnPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            impl.webViewOnPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True from the impl keeps the web view from loading the url itself; false lets the
            // web view load it.
            return impl.webViewShouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            impl.webViewOnReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
