/*
 * Caches the device's serial number id in a static field; it is fetched once from SnoIdProvider
 * using the context given to setContext. The other methods are helpers: one reads the telephony
 * device id with an empty fallback, and two read or write text in an app-private file as UTF-8.
 */
package com.linecorp.foodcam.android.utils.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.linecorp.foodcam.android.utils.FileUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import unnamed.SnoIdProvider;

/**
 * The device's serial number for the log clients, made once by SnoIdProvider.
 */
public class SNOUtil {

    public static Context context;

    /**
     * Stays null until the first getSNO call, which fills it once.
     */
    private static String sno;

    public static void setContext(Context context) {
        SNOUtil.context = context;
    }

    /**
     * setContext must run before the first call, because SnoIdProvider receives whatever context
     * is set at that moment, including null.
     */
    public static synchronized String getSNO() {
        if (sno == null) {
            sno = SnoIdProvider.getSno(context);
        }
        return sno;
    }

    public static String getDeviceIdOrEmpty(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = manager.getDeviceId();
            // A null id, or any exception such as a missing telephony service or a refused
            // permission, comes back as an empty string.
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return the first line of the app's private file, or null when it can't be read
     */
    public static String readFirstLineFromFile(Context context, String name) {
        BufferedReader reader = null;
        try {
            // readLine returns null for an empty file, the same result as an unreadable one.
            reader = new BufferedReader(new InputStreamReader(context.openFileInput(name), "UTF-8"));
            return reader.readLine();
        } catch (Exception e) {
            return null;
        } finally {
            FileUtils.closeSafely(reader);
        }
    }

    public static void writeStringToFile(Context context, String text, String name) {
        OutputStreamWriter writer = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file rather than appending to it.
            writer = new OutputStreamWriter(context.openFileOutput(name, Context.MODE_PRIVATE), "UTF-8");
            writer.write(text);
        } catch (Exception e) {
            // the id is made again next time
        } finally {
            FileUtils.closeSafely(writer);
        }
    }
}
