/*
 * Runs the notice board screen on behalf of a host Activity that forwards its lifecycle and
 * WebView callbacks here. onCreate builds a vertical root holding a header and a frame that stacks
 * a WebView under a hidden error view. It then composes a URL from the category, the intent
 * extras, device data and configured extras, and loads it. Link clicks, load errors, JavaScript
 * alerts and file picking are routed through this object. setWebViewClient must come before
 * onCreate, and the file chooser and onActivityResult share fileChooserCallback through request
 * code 1.
 */
package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.api.ApiHelper;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.model.LanSchmePair;
import jp.quatenex.common.android.notice.notification.view.WebViewErrorView;
import jp.quatenex.common.android.notice.res.NoticeImages;
import jp.quatenex.common.android.notice.util.DeviceUtil;
import jp.quatenex.common.android.notice.util.LanLinkUtil;
import jp.quatenex.common.android.notice.util.NoticeCookieManager;
import jp.quatenex.common.android.notice.util.UiUtils;
import jp.quatenex.common.android.notice.util.VersionUtil;

import unnamed.NoticeBoardClickListener;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import unnamed.AlertConfirmClickListener;

/**
 * NoticeBoardActivity에서 Activity에 Override되지 않고 구현해야 하는 로직을 담당하는 클래스이다.
 */
public class NoticeBoardActivityImpl {

    /**
     * Intent extra keys written by the two start methods and read back in onCreate and
     * initBoardInfo.
     */
    public static final String EXTRA_OPEN_TYPE = "openType";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_TIMESTAMP = "timestamp";
    public static final String EXTRA_DOCUMENT_ID = "documentId";
    /**
     * onCreate falls back to OPEN_TYPE_BOARD when the open type extra is absent.
     */
    public static final int OPEN_TYPE_BOARD = 0;
    public static final int OPEN_TYPE_CONTENT = 1;

    private LogObject logger = new LogObject("LAN-Board");

    protected Activity activity;
    protected WebView webView;
    protected WebViewErrorView errorLayout;
    protected LinearLayout rootView;
    protected WebViewClient webViewClient;
    protected BoardInfo boardInfo;
    /**
     * Written by AlertWebChromeClient.openFileChooser and answered and cleared by
     * onActivityResult.
     */
    ValueCallback<Uri> fileChooserCallback;

    /**
     * Only stores the activity, which later serves as the context for every view, dialog and
     * chooser; no view exists until onCreate or makeRootView runs.
     */
    public NoticeBoardActivityImpl(Activity activity) {
        this.activity = activity;
    }

    /**
     * The target class comes from BoardConfig and the component is built on LineNoticeConfig's
     * context, while the given context starts it. NEW_TASK lets a non-Activity context do so.
     */
    public static void startActivityWithBoard(Context context, String category, long timestamp) {
        Intent intent = new Intent(LineNoticeConfig.getContext(), BoardConfig.getBoardActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_OPEN_TYPE, OPEN_TYPE_BOARD);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_TIMESTAMP, timestamp);
        context.startActivity(intent);
    }

    /**
     * The id travels under the documentId key; onCreate later sends it as contentId for the help
     * category and as documentId otherwise.
     */
    public static void startActivityWithContent(Context context, String category, String contentId) {
        Intent intent = new Intent(LineNoticeConfig.getContext(), BoardConfig.getBoardActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_OPEN_TYPE, OPEN_TYPE_CONTENT);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_DOCUMENT_ID, contentId);
        context.startActivity(intent);
    }

    /**
     * Lets the host resolve board info before onCreate, which then skips its own lookup because
     * boardInfo is no longer null.
     */
    public BoardInfo initBoardInfo() {
        String category = activity.getIntent().getExtras().getString(EXTRA_CATEGORY);
        boardInfo = BoardManager.getBoardInfo(category);
        return boardInfo;
    }

    /**
     * Takes effect only for a WebView built after this call, since configureWebView reads the
     * field while the view tree is created.
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public void onCreate(Bundle savedInstanceState) {
        applyOrientation();

        // A missing timestamp reads as 0, which later means no timestamp parameter is sent.
        int openType = activity.getIntent().getExtras().getInt(EXTRA_OPEN_TYPE, OPEN_TYPE_BOARD);
        final String category = activity.getIntent().getExtras().getString(EXTRA_CATEGORY);
        final String documentId = activity.getIntent().getExtras().getString(EXTRA_DOCUMENT_ID);
        final long timestamp = activity.getIntent().getExtras().getLong(EXTRA_TIMESTAMP, 0);

        if (boardInfo == null) {
            boardInfo = BoardManager.getBoardInfo(category);
        }

        // The cookie sync manager is created before the page loads, so onResume and onPause can
        // start and stop syncing.
        NoticeCookieManager.createCookieSyncManager(activity);

        // Creates webView, which the loadUrl call below depends on.
        setupContentView();

        // "help" picks the help URL using boardInfo.pcView, "terms" picks the terms URL for
        // documentId, and any other category uses the board URL for that category.
        String url = category.equals("help") ? ApiHelper.getBoardWebHelpUrl(boardInfo.pcView)
                : (category.equals("terms") ? ApiHelper.getBoardWebTermsUrl(documentId) : ApiHelper
                        .getBoardWebUrl(category));

        StringBuilder params = buildQueryString();

        // For example, a board open with timestamp 0 gives
        // "?lang=…&…&userHash=…&size=…&newTerm=…", followed by any configured extras.
        if (openType == OPEN_TYPE_BOARD) {
            appendListParams(params, timestamp);
        } else if (category.equals("help")) {
            appendContentParam(params, documentId);
        } else {
            appendDocumentParam(params, documentId);
        }

        appendExtraParams(params);

        // params already begins with "?", so plain concatenation forms the query.
        String targetUrl = url + params.toString();

        webView.loadUrl(targetUrl);
    }

    /**
     * Timers are resumed here, and onPause does not pause them.
     */
    public void onResume() {
        NoticeCookieManager.startCookieSync();
        webView.resumeTimers();
    }

    public void onPause() {
        NoticeCookieManager.stopCookieSync();
    }

    public void onStop() {
        NoticeCookieManager.clearNoticeCookie();
    }

    /**
     * The WebView is detached from its parent before destroy. The fields are then cleared, so a
     * later setupContentView would build a fresh view tree.
     */
    public void onDestroy() {
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        webView = null;
        rootView = null;
        logger.debug("onDestroy");
    }

    /**
     * Returns true only when the WebView had history to go back to; otherwise the host should
     * perform its default back action. The error overlay is hidden because the previous page is
     * shown again.
     */
    public boolean onBackPressed() {
        boolean result = false;
        if (webView.canGoBack()) {
            errorLayout.setVisibility(View.GONE);
            webView.goBack();
            result = true;
        }
        return result;
    }

    public LinearLayout makeRootView() {
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        return rootView;
    }

    /**
     * Each call adds another content frame and repoints webView and errorLayout at the new views.
     */
    public void makeContentView() {
        addContentFrame(rootView);
    }

    /**
     * The background comes from boardInfo.headerResId when it is non-zero and the resource exists,
     * and from the bundled topbar image otherwise. The bar is 42.67dp high, with a centred white
     * bold title that has a dark shadow.
     */
    public void addHeader(LinearLayout root) {
        String headerTitle = boardInfo.headerTitle;
        int headerDrawableResource = boardInfo.headerResId;
        Drawable fromExtra = null;

        if (headerDrawableResource != 0) {
            try {
                fromExtra = activity.getResources().getDrawable(headerDrawableResource);
            } catch (Resources.NotFoundException e) {
                // does nothing
            }
        }

        Drawable headerBg = null;
        if (fromExtra != null) {
            headerBg = fromExtra;
        } else {
            headerBg = NoticeImages.getDrawable(activity, "images/img_topbar_bg.9.png");
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.dp2Px(activity, 42.67));
        RelativeLayout headerWrapper = new RelativeLayout(activity);
        headerWrapper.setBackgroundDrawable(headerBg);

        RelativeLayout.LayoutParams headerTitleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerTitleParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView textHeader = new TextView(activity);
        textHeader.setText(headerTitle);
        textHeader.setTextSize(18.67f);
        textHeader.setTextColor(Color.parseColor("#ffffff"));
        textHeader.setTypeface(null, Typeface.BOLD);
        textHeader.setShadowLayer(1.0f, 0, 1.0f, Color.parseColor("#181E2A"));
        headerWrapper.addView(textHeader, headerTitleParam);

        root.addView(headerWrapper, layoutParams);
    }

    public void webViewOnPageStarted(WebView webView, String url, Bitmap favicon) {
        logger.debug("onPageStarted : " + url);
    }

    public void webViewOnPageFinished(WebView webView, String url) {
        logger.debug("onPageFinished : " + url);
    }

    /**
     * Returning true keeps the WebView from loading the URL itself, so only https links load
     * inside the board. http links go to the external browser and market links to the browser in
     * the current task. Custom scheme links are split into host and query and dispatched, and
     * anything else is handed to the app.
     */
    public boolean webViewShouldOverrideUrlLoading(WebView webView, String url) {

        logger.debug("shouldOverrideUrlLoading : " + url);
        boolean isHandleLanLink = true;

        Uri uriToVerify = Uri.parse(url);

        if (LanLinkUtil.isHttpsWebLink(uriToVerify)) {
            isHandleLanLink = false;
        } else if (LanLinkUtil.isHttpWebLink(uriToVerify)) {
            LanLinkUtil.sendToBrowser(webView.getContext(), url);
        } else if (LanLinkUtil.isMarketLink(uriToVerify)) {
            LanLinkUtil.sendToBrowserInCurrentTask(webView.getContext(), url);
        } else if (LanLinkUtil.isLanLink(uriToVerify)) {
            LanSchmePair lanSchemePair = LanLinkUtil.getLanSchemePair(url);

            // An unparsable custom link is only logged, and true is still returned, so nothing
            // loads.
            if (lanSchemePair == null) {
                logger.debug("LanSchmePair null url:" + url);
            } else if (LanLinkUtil.isLanHostBrowser(lanSchemePair.host)) {
                LanLinkUtil.sendToBrowser(webView.getContext(), lanSchemePair.query);
            } else if (LanLinkUtil.isLanHostLanUserInfo(lanSchemePair.host)) {
                LanLinkUtil.setCookieNLoadUrl(webView, lanSchemePair.query);
            } else if (LanLinkUtil.isLanHostClose(lanSchemePair.host)) {
                activity.finish();
            } else {
                LanLinkUtil.sendLinkToApp(lanSchemePair.getFullScheme());
            }
        } else {
            LanLinkUtil.sendLinkToApp(url);
        }

        return isHandleLanLink;
    }

    /**
     * Shows the error overlay above the WebView; its reload button hides it again.
     */
    public void webViewOnReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        logger.debug("onReceivedError : " + errorCode + " " + description + " url:" + failingUrl);
        errorLayout.setVisibility(View.VISIBLE);
    }

    // private methods

    private StringBuilder buildQueryString() {

        // The fixed parameters follow in this order: lang, country, platformVer cut to 2 version
        // parts, appVer cut to 3 parts, device and userHash, joined with "&".
        StringBuilder buf = new StringBuilder();
        buf.append("?");
        buf.append(toParam("lang", LineNoticeConfig.getLanguage())).append("&").append(toParam("country", LineNoticeConfig.getCountry())).append("&")
                .append(toParam("platformVer", VersionUtil.getNormalizedVersion(DeviceUtil.getPlatformVer(), 2))).append("&")
                .append(toParam("appVer", VersionUtil.getNormalizedVersion(DeviceUtil.getAppVer(), 3))).append("&")
                .append(toParam("device", DeviceUtil.getDevice())).append("&").append(toParam("userHash", ApiHelper.makeUserHash()));

        // isNewly is sent only when the config flag is set and is omitted otherwise.
        if (LineNoticeConfig.isNewly()) {
            buf.append("&").append(toParam("isNewly", "true"));
        }

        return buf;
    }

    /**
     * For example, listSize 20, newMarkTerm 7 and timestamp 0 append "&size=20&newTerm=7".
     */
    private void appendListParams(StringBuilder params, long timestamp) {
        params.append("&").append(toParam("size", "" + boardInfo.listSize)).append("&")
                .append(toParam("newTerm", "" + boardInfo.newMarkTerm));

        if (timestamp != 0)
            params.append("&").append(toParam("timestamp", "" + timestamp));
    }

    /**
     * String concatenation turns a null id into the text "null".
     */
    private void appendDocumentParam(StringBuilder params, String documentId) {
        params.append("&").append(toParam("documentId", "" + documentId));
    }

    private void appendContentParam(StringBuilder params, String contentId) {
        params.append("&").append(toParam("contentId", "" + contentId));
    }

    /**
     * Extras follow all fixed parameters in the map's iteration order, so an extra reusing a fixed
     * key appears twice.
     */
    private void appendExtraParams(StringBuilder params) {
        Map<String, String> extra = LineNoticeConfig.getExtras();
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.append("&").append(toParam(key, extra.get(key)));
            }
        }
    }

    /**
     * Just joins key and value with "="; values are inserted as they are.
     */
    private String toParam(String key, String value) {
        return key + "=" + value;
    }

    /**
     * The tree is built only when rootView is null. A root built earlier by the host through
     * makeRootView is reused, and no header is added here in that case.
     */
    private void setupContentView() {
        if (rootView == null) {
            makeRootView();
            addHeader(rootView);
            addContentFrame(rootView);
        }

        activity.setContentView(rootView);
    }

    /**
     * The WebView is added before the error view, so the error view draws over it when visible.
     */
    private void addContentFrame(LinearLayout root) {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout contentFrame = new FrameLayout(activity);

        addWebView(contentFrame);
        addErrorView(contentFrame);

        root.addView(contentFrame, frameLayoutParams);
    }

    private void addWebView(FrameLayout contentFrame) {
        webView = new WebView(activity);
        configureWebView();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        contentFrame.addView(webView, layoutParams);
    }

    /**
     * The reload click goes through NoticeBoardClickListener with this instance; the view stays
     * hidden until a load error occurs.
     */
    private void addErrorView(FrameLayout contentFrame) {
        errorLayout = new WebViewErrorView(activity);

        FrameLayout.LayoutParams errorLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentFrame.addView(errorLayout, errorLayoutParam);
        errorLayout.setReloadOnClickListener(new NoticeBoardClickListener(this));
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Reached from outside only through the static reloadBoard.
     */
    private void reloadWebView() {
        webView.reload();
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * JavaScript is enabled so that page alerts and file inputs reach AlertWebChromeClient.
     */
    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new NoticeBoardActivityImpl.AlertWebChromeClient(this));
        webView.setWebViewClient(webViewClient);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Only portrait or landscape is applied; any other configured value leaves the activity's own
     * orientation setting in place.
     */
    private void applyOrientation() {

        int orientation = BoardConfig.getOrientation();

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Request code 1 matches the chooser launched in openFileChooser. A cancel or a missing intent
     * passes null to the callback, and clearing the field keeps a callback from being answered
     * twice.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (fileChooserCallback != null) {
                Uri uri = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                }
                fileChooserCallback.onReceiveValue(uri);
                fileChooserCallback = null;
            }
        }
    }

    /**
     * Static entry point that lets other classes trigger the private reload.
     */
    public static void reloadBoard(NoticeBoardActivityImpl impl) {
        impl.reloadWebView();
    }

    /**
     * Shows page alerts as native dialogs and starts a system picker for file inputs, writing back
     * into its owner.
     */
    public static class AlertWebChromeClient extends WebChromeClient {

        final NoticeBoardActivityImpl owner;

        public AlertWebChromeClient(NoticeBoardActivityImpl owner) {
            this.owner = owner;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog is shown on the board activity. When it is gone, returning false hands the
            // alert back to the WebView's default handling.
            Activity ownerActivity = owner.activity;
            // The dialog needs an Activity that is not finishing or restricted.
            boolean isOwnerActivityAlive = ownerActivity != null && !ownerActivity.isFinishing() && !ownerActivity.isRestricted();

            if (!isOwnerActivityAlive) {
                return false;
            }

            // An exception while building or showing the dialog is ignored, and true is still
            // returned.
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
         * Both shorter overloads delegate with null for the missing arguments.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, null, null);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

            owner.fileChooserCallback = valueCallback;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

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
}
