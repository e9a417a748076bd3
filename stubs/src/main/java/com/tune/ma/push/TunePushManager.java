// Stand-in for the attribution SDK (TunePushManager): the push sender id, the messaging instance
// and the registration id, kept in the "tune_push" preferences once registered.
package com.tune.ma.push;

import android.content.Context;

public class TunePushManager {
    private final Context context;
    private final String senderId;
    private Object gcm;
    private String registrationId;

    public TunePushManager(Context context, String senderId) {
        this.context = context;
        this.senderId = senderId;
    }

    public static Object b(TunePushManager manager) {
        return manager.gcm;
    }

    public static void a(TunePushManager manager, Object gcm) {
        manager.gcm = gcm;
    }

    public static void a(TunePushManager manager, String registrationId) {
        manager.registrationId = registrationId;
    }

    public static Context c(TunePushManager manager) {
        return manager.context;
    }

    public static String d(TunePushManager manager) {
        return manager.senderId;
    }

    public static String e(TunePushManager manager) {
        return manager.registrationId;
    }

    public void storePushPrefs(String registrationId) {
        context.getSharedPreferences("tune_push", Context.MODE_PRIVATE).edit().putString("registrationId", registrationId).apply();
    }
}
