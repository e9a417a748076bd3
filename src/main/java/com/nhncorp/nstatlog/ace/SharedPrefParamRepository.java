/*
 * Persists a single long under the key "time" in a private SharedPreferences file, so the value
 * survives process restarts; loadTime reads it back and saveTime overwrites it.
 */
package com.nhncorp.nstatlog.ace;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPrefParamRepository implements ParamRepository {
    public final static String SHARED_PREF_NAME = "ace-param-repo";

    private SharedPreferences prefs;

    public SharedPrefParamRepository(Context context) {
        this.prefs = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public long loadTime() {
        // Returns -1 when no time has been saved yet, so callers can tell a missing value from a
        // stored one.
        return prefs.getLong("time", -1);
    }

    @Override
    public void saveTime(final long time) {
        // commit() writes synchronously on the calling thread before returning, and its boolean
        // result is ignored.
        prefs.edit().putLong("time", time).commit();
        // The debug line is written only when the "aceClient" tag is loggable at DEBUG level.
        if(Log.isLoggable("aceClient", Log.DEBUG))
            Log.d("aceClient", "startTime saved in SharedPreferences: "+time);
    }
}
