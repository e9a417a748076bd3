/*
 * Forwards click, site and timing events to a static AceClient, which must be injected through
 * setAceClient before any other call because every method uses it directly. Only click events also
 * go through recordRecentEvent, which keeps a rolling list of the last ten action pairs and pushes
 * it to NeloLog as a custom message. In debug builds, clicks can also be shown as a toast. close
 * saves the last event time.
 */
package com.linecorp.foodcam.android.infra.log;

import android.util.Log;

import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.preference.SettingDebugPreference;
import com.linecorp.foodcam.android.utils.CustomToastHelper;
import com.nhncorp.nelo2.android.NeloLog;
import com.nhncorp.nstatlog.ace.AceClient;

import java.util.ArrayList;

/**
 * NClick App 전송용 클라이언트
 */
public abstract class NDSAppClient {
    public static final String APP_ID = "YOUR_NSTAT_APP_ID";

    /**
     * Package-private and null until setAceClient is called.
     */
    static AceClient aceClient;
    /**
     * Shared across threads; it is only touched inside the synchronized recordRecentEvent.
     */
    private static final ArrayList<String> recentEvents = new ArrayList<String>();

    public static void setAceClient(AceClient client) {
        aceClient = client;
    }

    public static void close() {
        aceClient.saveLastEventTime();
    }

    public static void sendClick(String from, String actionType, String actionKind) {
        aceClient.nClick(from, actionType, actionKind, null);
        recordRecentEvent(actionType, actionKind);

        if (AppConfig.isDebug()) {
            if (SettingDebugPreference.instance().isShowNclickStatus()) {
                CustomToastHelper.showCheckToast(String.format("%s - %s - %s", from, actionType, actionKind));
            }
        }
    }

    /**
     * Unlike the three-argument overload, this one also writes every debug click to the log, not
     * only to the toast.
     */
    public static void sendClick(String from, String actionType, String actionKind, String nClickValue2) {
    	aceClient.nClick(from, actionType, actionKind, nClickValue2);
        recordRecentEvent(actionType, actionKind);

        if (AppConfig.isDebug()) {
            String message = String.format("%s - %s - %s - %s", from, actionType, actionKind, nClickValue2);

            if (SettingDebugPreference.instance().isShowNclickStatus()) {
                CustomToastHelper.showCheckToast(message);
            }

            Log.i("NDSApp", message);
        }
    }

    /**
     * Site and timing events are not added to the recent-event list.
     */
    public static void sendSite(String from) {
    	aceClient.site(from);
    }

	public static void sendTiming(String pageKey, String actionType, String actionKind, long duration) {
		aceClient.timing(pageKey, actionType, actionKind, duration);
	}

    // Keeps the last 10 events as a custom message attached to Nelo crash reports
    private static synchronized void recordRecentEvent(String actionType, String actionKind) {
        recentEvents.add(String.format("%s-%s", actionType, actionKind));

        // Trims from the front so the oldest entry goes first; because there is one add per call,
        // an 11th entry removes exactly one, at index 0.
        while (recentEvents.size() > 10) {
            recentEvents.remove(0);
        }

        // The joined string ends with a comma, e.g. "TAKE-Y,SHARE-LINE,".
        StringBuilder sb = new StringBuilder();

        for (String e : recentEvents) {
            sb.append(e);
            sb.append(",");
        }

        NeloLog.putCustomMessage("nstat", sb.toString());
    }
}
