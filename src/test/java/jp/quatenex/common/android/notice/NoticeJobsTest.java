/*
 * These tests run the app's notice features against a LocalServer that is shared by the whole
 * class. Each test rewrites the server's temporary data file through data() before making a
 * request, so the test states the server's answer itself. Requests and their callbacks finish
 * asynchronously. await drains the main looper and polls a condition until it gives a non-null
 * value, and the tests read started activities and dialogs through Robolectric shadows.
 */
package jp.quatenex.common.android.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.linecorp.foodcam.android.setting.LANHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import jp.quatenex.common.android.notice.board.NoticeBoardActivity;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The notice jobs as the app starts them, against the local server's notice data file. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer(0);
        // The data file is a new temporary file for each run, so no notice data from an earlier
        // run is served.
        server.notices.dataFile = File.createTempFile("notices", ".json");
        // Set once for the class and cleared in stopServer, so the property does not outlast these
        // tests.
        System.setProperty("app.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.server.url");
    }

    /** The camera's resume shows the valid notice; "don't show again" stores it read and ends the screen. */
    @Test
    public void popupShownAndReadStateKept() throws Exception {
        // Notice 7001 has no close date and repeats; notice 7002 closed in 2020, so the title
        // check below expects only "Hello".
        data("{'notices':[{'id':7001,'type':'system','format':3,'title':'Hello','body':'b','open':'2020-01-01','repeat':true},"
                + "{'id':7002,'type':'system','title':'Old','open':'2020-01-01','close':'2020-02-01'}]}");
        final Application app = RuntimeEnvironment.getApplication();
        // The result arrives asynchronously, so the next started activity is polled until one
        // appears.
        LineNotice.showNotices(true, null);
        Intent started = await(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(app).getNextStartedActivity();
            }
        });
        assertEquals(NoticeNotificationActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<NoticeNotificationActivity> screen = Robolectric.buildActivity(NoticeNotificationActivity.class, started).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hello", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        assertEquals(Boolean.FALSE, new NotificationPrefDBHelper(app).getReadRepeat(7001));
        // The screen is taken through its whole lifecycle so that it doesn't linger into the
        // second request.
        screen.pause().stop().destroy();

        LineNotice.showNotices(true, null);
        // This part expects no activity to start, which polling cannot confirm early, so it waits
        // a fixed 500 ms and then drains the looper once.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Terms of use open in the board's web view at the server's terms page; https links stay, lan://close ends it. */
    @Test
    public void termsBoardLoadsServerPage() throws Exception {
        LANHelper.showTermsBoard();
        // This is read at once with no polling, so the test relies on showTermsBoard starting the
        // activity on the calling thread.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NoticeBoardActivity board = Robolectric.buildActivity(NoticeBoardActivity.class, started).setup().get();
        WebView webView = find(board.getWindow().getDecorView());
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/notice/beta/terms/"));

        // The document id is taken from the loaded URL, so the data served matches the page that
        // the board asked for.
        data("{'board':{'terms':[{'id':'" + Uri.parse(url).getQueryParameter("documentId") + "','title':'T','body':'Be kind.'}]}}");
        // The page is fetched over HTTP here, because the shadow WebView only records the URL it
        // was given.
        InputStream in = new URL(url).openStream();
        // The "\A" delimiter makes Scanner return the whole stream as a single token.
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Be kind."));
        in.close();

        // false means the web view loads the https link itself instead of the app handling it.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://127.0.0.1/x"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "lan://close");
        assertTrue(board.isFinishing());
    }

    /** The settings' update check gets the version and the count of board posts still new; a failed request says so. */
    @Test
    public void appInfoForUpdateCheck() throws Exception {
        // Board post 'a' is dated now and post 'b' in 2001; the count of 1 expects only 'a' to
        // count as new.
        data("{'appInfo':{'version':'9.1.0','versionCode':'910'},'notices':[],'board':{'notice':["
                + "{'id':'a','date':" + System.currentTimeMillis() + "},{'id':'b','date':'2001-01-01'}]}}");
        UnifiedNotices notices = getNotice().getData();
        assertEquals("9.1.0", notices.appInfo.version);
        assertEquals("910", notices.appInfo.versionCode);
        assertEquals(1, notices.newCount.getNewCount());

        // Truncated JSON; the failed result must carry no data and an error whose message contains
        // "500".
        data("{'appInfo':");
        NoticeCallbackResult<UnifiedNotices> failed = getNotice();
        assertNull(failed.getData());
        assertTrue(failed.getError().getMessage().contains("500"));
    }

    private static NoticeCallbackResult<UnifiedNotices> getNotice() throws Exception {
        final List<NoticeCallbackResult<UnifiedNotices>> got = new ArrayList<NoticeCallbackResult<UnifiedNotices>>();
        LANHelper.getNotice(true, new LineNoticeCallback<UnifiedNotices>() {
            public void onResult(boolean success, NoticeCallbackResult<UnifiedNotices> result) {
                // This checks on every callback that success is reported exactly when data is
                // present.
                assertEquals(success, result.getData() != null);
                got.add(result);
            }
        });
        return await(new Callable<NoticeCallbackResult<UnifiedNotices>>() {
            public NoticeCallbackResult<UnifiedNotices> call() {
                // null tells await that no result has arrived yet; otherwise the first result is
                // returned.
                return got.isEmpty() ? null : got.get(0);
            }
        });
    }

    private static void data(String json) throws Exception {
        // Single quotes become double quotes so the JSON can be written inline; any apostrophe
        // inside a text value is turned into a quote too.
        Files.write(server.notices.dataFile.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each round idles the main looper before checking, so posted callbacks run first. After 250
     * rounds of 20 ms, about 5 seconds, it throws. A check whose real answer is null always times
     * out.
     */
    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * A depth-first search that returns the first WebView in child order, or null if the tree has
     * none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
