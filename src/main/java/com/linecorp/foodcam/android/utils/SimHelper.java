/*
 * Reports the SIM's country code in upper case, preferring an override set through
 * setEmulatedCoountryIso, and can cache the first answer. setContext must come first; a missing
 * context is caught below and yields "".
 */
package com.linecorp.foodcam.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

public class SimHelper {
    private static String cachedCountryIso;
    private static String emulatedCountryIso;
    private static Context context;


    public static void setEmulatedCoountryIso(String emulatedCoountryIso) {
        SimHelper.emulatedCountryIso = emulatedCoountryIso;
    }

    public static String getCountryIso() {
        String countryIso;
        // An empty override counts as no override.
        if (StringUtils.isNotEmpty(emulatedCountryIso)) {
            countryIso = emulatedCountryIso;
        } else {
            try {
                TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Locale.US keeps the upper-casing free of locale-specific rules.
                countryIso = telMgr.getSimCountryIso().toUpperCase(Locale.US);
            } catch (Exception e) {
                Log.e("SimHelper", "fail to get telephony service.", e);
                countryIso = "";
            }
        }
        return countryIso;
    }

    //setter
    public static void setContext(Context context) {
        SimHelper.context = context;
    }

    public static String getCachedCountryIso() {
        // Only the first result is kept, including "" after a failure, so later overrides or SIM
        // changes never reach this method.
        if(cachedCountryIso == null) {
            cachedCountryIso = getCountryIso();
        }
        return cachedCountryIso;
    }
}
