package com.linecorp.common.android.growthy;

import android.content.Context;
import android.net.Uri;

import com.linecorp.foodcam.android.infra.config.BuildVariants;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.json.JSONObject;

/**
 * The Growthy client's front: one per application. It posts the session and event calls on its
 * bus, where GrowthyOnlineManager sends them and ServerCommunicater keeps its headers current. The
 * server is the one at BuildVariants.serverUrl.
 */
public class GrowthyManager {
    private static GrowthyManager instance;

    private final GrowthyContext context;
    /** Calls come from any thread (a recording finishes off the main thread). */
    private final Bus bus = new Bus(ThreadEnforcer.ANY);

    public static class GrowthyProperty {
        final String appId;
        final String storeCode;

        /**
         * Here the send priority, the log type ("ALPHA" or "REAL": which server) and the offline
         * mode change nothing: there is one server, at BuildVariants.serverUrl.
         *
         * @param storeCode the market code sent in the UA
         */
        public GrowthyProperty(String appId, String sendPriority, String logType, String storeCode, boolean offlineMode) {
            this.appId = appId;
            this.storeCode = storeCode;
        }
    }

    public enum LoginType {
        BEFORE_LOGIN(0),
        LOGIN(1);

        private final int value;

        LoginType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private GrowthyManager(Context applicationContext, String userId, int loginType, GrowthyProperty property) {
        context = new GrowthyContext(applicationContext, property.appId, userId, loginType, property.storeCode);
        // The online manager sets up the network state that the communicater's headers carry.
        GrowthyOnlineManager onlineManager = new GrowthyOnlineManager(context);
        ServerCommunicater communicater = new ServerCommunicater(BuildVariants.serverUrl + "/growthy", context);
        context.setServerCommunicater(communicater);
        bus.register(communicater);
        bus.register(onlineManager);
    }

    /** The instance of this application, made on the first call. */
    public static synchronized GrowthyManager getInstance(Context context, String userId, int loginType, GrowthyProperty property) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context.getApplicationContext() != applicationContext) {
            instance = new GrowthyManager(applicationContext, userId, loginType, property);
        }
        return instance;
    }

    public void start() {
        context.setStarted(true);
        bus.post(new GrowthyStartEvent());
    }

    public void stop() {
        bus.post(new GrowthyStopEvent());
        context.setStarted(false);
    }

    public void trackCustomEvent(String type, JSONObject params) {
        bus.post(new GrowthyCustomEvent(type, params));
    }

    public void flushCustomEvents() {
        bus.post(new GrowthyFlushCustomEvent());
    }

    /**
     * Keeps the Growthy track of a launch URI (its "type" and "trackId" query parameters) for the
     * next start to send; a URI without them, or none, keeps nothing.
     */
    public static void saveLaunchUri(Context context, Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return;
        }
        String type = uri.getQueryParameter("type");
        String trackId = uri.getQueryParameter("trackId");
        if (type != null && trackId != null) {
            GrowthyContext.prefs(context).edit().putString(GrowthyContext.KEY_LAUNCH_TYPE, type)
                    .putString(GrowthyContext.KEY_LAUNCH_TRACK_ID, trackId).commit();
        }
    }
}
