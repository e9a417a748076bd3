/*
 * Checks that a click log reaches the local stat server with its fields and cookie, records a
 * crash-report custom message and shows a debug toast. It also checks that the attribution client
 * counts a session only once and records a share event. The local server runs for the whole class
 * and the app's server URL points at it.
 */
package com.linecorp.foodcam.android.infra.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;
import com.linecorp.foodcam.android.photoend.model.ShareType;
import com.nhncorp.nelo2.android.NeloLog;
import com.tune.Tune;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsClientsTest {
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer(0);
        System.setProperty("app.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.server.url");
    }

    @Test
    public void clickReachesStatServerCrashReportAndDebugToast() throws Exception {
        // This debug flag is what makes the click produce the toast counted at the end.
        SettingDebugPreference.instance().setShowNclickStatus(true);
        // A padded session value keeps its own "=" signs.
        CookieManager.getInstance().setCookie(server.url() + "/ace", "NID_SES=c2Vzcw==");
        NDSAppClient.sendClick("Setting", "Navigation", "Back");

        // The click is sent off the test thread, so this polls every 20 ms for up to 250 passes (5
        // s).
        for (int i = 0; i < 250 && server.ace.received.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The server stores each request as a map of its fields: t, sn, e_cat, e_act and the
        // forwarded cookie.
        Map<String, String> log = server.ace.received.get(0);
        assertEquals("nclicks", log.get("t"));
        assertEquals("Setting", log.get("sn"));
        assertEquals("Navigation", log.get("e_cat"));
        assertEquals("Back", log.get("e_act"));
        assertEquals("NID_SES=c2Vzcw==", log.get("cookie"));
        // The crash report's "nstat" message ends with category-action and a trailing comma.
        assertTrue(NeloLog.getCustomMessage("nstat").endsWith("Navigation-Back,"));
        // The toast is posted to the main looper, so it shows only after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void sessionOnceAndShareEventsReachAttribution() {
        TuneClient.measureSession();
        // The second call must not add a session; the count below stays 1.
        TuneClient.measureSession();
        TuneClient.measureEvent(ShareType.LINE.matEventId);

        Tune tune = Tune.getInstance();
        assertEquals(1, tune.sessions);
        assertTrue(tune.debugMode);
        assertEquals(Integer.valueOf(ShareType.LINE.matEventId), tune.events.get(0));
    }
}
