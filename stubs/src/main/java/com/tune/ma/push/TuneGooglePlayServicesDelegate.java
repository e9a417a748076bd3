// Stand-in for the attribution SDK (its bridge to Play services' push messaging): this host has
// no push messaging, so getting it fails.
package com.tune.ma.push;

import android.content.Context;

public class TuneGooglePlayServicesDelegate {
    public static Object getGCMInstance(Context context) {
        throw new IllegalStateException("push messaging is not available");
    }

    public static void unregisterGCM(Object gcm) {
        throw new IllegalStateException("push messaging is not available");
    }

    public static String registerGCM(Object gcm, String senderId) {
        throw new IllegalStateException("push messaging is not available");
    }
}
