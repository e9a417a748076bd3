// Stand-in for the attribution SDK's entry point (Tune): it keeps the ids it is given and counts
// the sessions, referral sources and events it is asked to measure. It has no server.
package com.tune;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tune {
    private static Tune instance;

    public final String advertiserId;
    public final String conversionKey;
    public boolean debugMode;
    public String androidId;
    public String deviceId;
    public String macAddress;
    public String referralSource;
    public int sessions;
    public final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());

    private Tune(String advertiserId, String conversionKey) {
        this.advertiserId = advertiserId;
        this.conversionKey = conversionKey;
    }

    public static synchronized Tune init(Context context, String advertiserId, String conversionKey) {
        instance = new Tune(advertiserId, conversionKey);
        return instance;
    }

    public static synchronized Tune getInstance() {
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /** Keeps who started the activity: the calling package, else the launch URI. */
    public void setReferralSources(Activity activity) {
        String caller = activity.getCallingPackage();
        referralSource = caller != null ? caller
                : activity.getIntent() != null && activity.getIntent().getData() != null ? activity.getIntent().getData().toString() : null;
    }

    public synchronized void measureSession() {
        sessions++;
    }

    public void measureEvent(int eventId) {
        events.add(eventId);
    }
}
