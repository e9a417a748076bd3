package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The terminal id: a random UUID made once and kept in the Growthy preferences.
 */
class UUIDManager {
    private static final String KEY_UUID = "uuid";

    static synchronized String get(Context context) {
        SharedPreferences prefs = GrowthyContext.prefs(context);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
