/*
 * Returns the SIM's country ISO code and falls back to the last one seen. On the first call the
 * cached value is loaded from the "simInfo" preferences. It is replaced whenever SimHelper reports
 * a non-empty, different code, and the new value is then saved by SimInfoSaver on HandyExecutor.
 * setContext must run first.
 */
package com.linecorp.foodcam.android.utils.device;

import android.content.Context;

import com.linecorp.foodcam.android.utils.SimHelper;
import com.linecorp.foodcam.android.utils.StringUtils;
import com.linecorp.foodcam.android.utils.concurrent.HandyExecutor;

import unnamed.SimInfoSaver;

/**
 * The SIM's country ISO. The last one found is kept under "simInfo" and answers while no SIM is
 * readable.
 */
public class SimInfo {

    private static Context context;

    public static String cachedCountryIso;

    public static void setContext(Context context) {
        SimInfo.context = context;
        SimHelper.setContext(context);
    }

    public static String getSimCountryIso() {
        if (cachedCountryIso == null) {
            // Defaults to an empty string when nothing was saved, so this load happens only once
            // per process.
            cachedCountryIso = context.getSharedPreferences("simInfo", Context.MODE_PRIVATE).getString("cachedCountryIso", "");
        }
        String countryIso = SimHelper.getCountryIso();
        // An empty reading keeps the cached value, and a save is queued only when the value
        // actually changes.
        if (StringUtils.isNotEmpty(countryIso) && !countryIso.equals(cachedCountryIso)) {
            cachedCountryIso = countryIso;
            HandyExecutor.execute(new SimInfoSaver(context));
        }
        return cachedCountryIso;
    }
}
