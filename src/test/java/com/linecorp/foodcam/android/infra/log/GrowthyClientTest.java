/*
 * Checks the Growthy client against a local server: the session start and stop requests, the take,
 * edit and share events, and a retry after a failed send. The server's received list is cleared
 * before each test, and await() polls it until enough requests for a path arrive. Sends run on
 * worker threads, so tests wait instead of asserting at once.
 */
package com.linecorp.foodcam.android.infra.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.common.android.growthy.GrowthyManager;
import com.linecorp.common.android.growthy.NetworkReachability;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.gallery.model.GalleryItem;
import com.linecorp.foodcam.android.photoend.model.PhotoEndModel;
import com.linecorp.foodcam.android.photoend.model.ShareType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import localserver.GrowthyHandler;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class GrowthyClientTest {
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

    @Before
    public void forget() {
        // Clearing per test means await() counts only this test's requests.
        server.growthy.received.clear();
    }

    /**
     * Polls every 20 ms until count requests for the path arrive or millis pass, then returns what
     * arrived, which may be fewer; callers' get(0) then throws on an empty list.
     */
    static List<GrowthyHandler.Received> await(String path, int count, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; server.growthy.on(path).size() < count
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        return server.growthy.on(path);
    }

    @Test
    public void sessionStartsWithFirstActivityAndEndsWithLast() throws Exception {
        // As in a new process: nothing has set up the network state or the Growthy client yet.
        ReflectionHelpers.setStaticField(NetworkReachability.class, "sContext", null);
        // The singleton is cleared so init builds a new client.
        ReflectionHelpers.setStaticField(GrowthyManager.class, "instance", null);
        GrowthyClient.init(RuntimeEnvironment.getApplication());
        // The type and trackId query parameters are expected back in the /v2/event/launch body.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("foodcam://camera?type=push&trackId=t7"));
        GrowthyClient.sendLaunchUri(Robolectric.buildActivity(Activity.class, launch).create().get());
        GrowthyClient.start();

        GrowthyHandler.Received heartbeat = await("/v2/common/heartbeat", 1, 5000).get(0);
        assertTrue(heartbeat.ua, heartbeat.ua.startsWith("Growthy/"));
        // the network field: the host's connected mobile network
        assertEquals("1", heartbeat.ua.split(";")[8]);
        assertEquals(1, await("/v2/common/new-account", 1, 5000).size());
        // The first launch of a new account reports a returnTime of 0.
        assertEquals(0, new JSONObject(await("/v2/common/time/return", 1, 5000).get(0).body).getLong("returnTime"));
        JSONObject track = new JSONObject(await("/v2/event/launch", 1, 5000).get(0).body);
        assertEquals("push", track.getString("type"));
        assertEquals("t7", track.getString("trackId"));

        GrowthyClient.stop();
        // Stopping sends the play-time request, whose playTime must not be negative.
        assertTrue(new JSONObject(await("/v2/common/time/play", 1, 5000).get(0).body).getLong("playTime") >= 0);
    }

    @Test
    public void takeEditAndShareSendTheirEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraModel camera = new CameraModel();
        // The camera model's preferences are loaded before it is passed to the take event.
        camera.loadPreference();
        GrowthyClient.sendEventTake(app, camera);
        PhotoEndModel photo = sharedPhoto();
        GrowthyClient.sendEventEdit(app, photo);
        GrowthyClient.sendEventShare(app, photo, ShareType.LINE);

        // The three sends run on separate worker threads, so they may arrive in any order.
        TreeSet<String> tags = new TreeSet<String>();
        // Each request body is a JSON array, and only its first event is read.
        for (GrowthyHandler.Received batch : await("/v2/event", 3, 5000)) {
            JSONObject event = new JSONArray(batch.body).getJSONObject(0);
            assertEquals("SPECIFIC", event.getString("type"));
            tags.add(event.getJSONObject("params").getString("L_TAG"));
        }
        // The TreeSet sorts the tags, so the string is the same whatever order the requests
        // arrived in.
        assertEquals("[EDIT, SHARE, TAKE]", tags.toString());
    }

    @Test
    public void failedEventSendIsRetried() throws Exception {
        // One pending failure is armed on the server; busy back at 0 and the event present below
        // show the failed attempt was used up and the event arrived on a later try.
        server.growthy.busy.set(1);
        GrowthyClient.sendEventShare(RuntimeEnvironment.getApplication(), sharedPhoto(), ShareType.LINE);

        // The longer 8 s wait leaves time for the retry.
        List<GrowthyHandler.Received> events = await("/v2/event", 1, 8000);
        assertEquals(0, server.growthy.busy.get());
        assertEquals("SHARE", new JSONArray(events.get(0).body).getJSONObject(0).getJSONObject("params").getString("L_TAG"));
    }

    /**
     * A photo model with one default GalleryItem, shared by the edit and share tests.
     */
    static PhotoEndModel sharedPhoto() {
        PhotoEndModel photo = new PhotoEndModel();
        ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
        items.add(new GalleryItem());
        photo.setGalleryItemList(items);
        return photo;
    }
}
