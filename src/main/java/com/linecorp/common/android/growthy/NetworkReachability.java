/*
 * Static wrapper over the Android ConnectivityManager that tells whether a network is usable,
 * classifies the active network type, and forwards connectivity broadcasts to listeners.
 * initialize must run first. Before it, sContext is null, so the queries report not connected and
 * NW_TYPE_NOT_GET, and registering or unregistering a receiver throws a NullPointerException. Each
 * listener gets its own receiver, which is kept in a map so it can be found again when
 * unregistering.
 */
package com.linecorp.common.android.growthy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.linecorp.common.android.growthy.util.Log;

import java.util.HashMap;

public class NetworkReachability {

    // /// NestWork Type
    private static final int NW_TYPE_NOT_GET  = -1;                  // Unset value.
    private static final int NW_TYPE_OTHER    = 0;                   // Other type network.
    private static final int NW_TYPE_MOBILE   = 1;                   // Mobile network.
    private static final int NW_TYPE_WIFI     = 2;                   // Wifi network

    private static final String TAG = NetworkReachability.class.getName();

    private static Context                       sContext       = null;
    /**
     * Keyed by listener. Registering the same listener twice replaces the entry, leaving only the
     * newer receiver in the map. Entries are never removed.
     */
    private static HashMap<ConnectionListener, BroadcastReceiver> sMapBdRecievers = new HashMap<ConnectionListener, BroadcastReceiver>();

    // / constructor
    private NetworkReachability() {

    }

    // / Initialize NetworkReachability
    static void initialize(Context context) {

        Log.d(TAG, "called.");
        sContext = context.getApplicationContext();
    }

    // / Get ConnectivityManager
    // / <returns>ConnectivityManager</returns>
    private static ConnectivityManager getConnectivityManager() {

        // Null before initialize, which the callers below treat as no network.
        return sContext == null ? null : (ConnectivityManager)sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // / Get NetworkInfo
    // / <returns>NetworkInfo</returns>
    private static NetworkInfo getNetworkInfo() {

        // getActiveNetworkInfo returns null when no network is active, and that is reported as not
        // connected.
        return getConnectivityManager() == null ? null : getConnectivityManager().getActiveNetworkInfo();
    }

    // / Is Connected Network or not
    // / <returns> true=ConnectedNetwork</returns>
    public static boolean isNetworkConnected() {

        boolean ret = false;
        NetworkInfo networkInfo = getNetworkInfo();
        if (networkInfo == null) {
            Log.d(TAG, "NetworkInfo is null. Then return false");
        } else {
            Log.d(TAG, "Check network status. networkInfo.isConnected() : " + networkInfo.isConnected() + ", networkInfo.isAvailable() : " + networkInfo.isAvailable() + ", networkInfo.isConnectedOrConnecting() : " + networkInfo.isConnectedOrConnecting());

            // A network that is not yet connected still counts when it is available and
            // connecting. For example, isConnected false, isAvailable true and
            // isConnectedOrConnecting true give true.
            ret = networkInfo.isConnected();
            if (ret == false && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting()) {
                ret = true;
            }
            Log.d(TAG, "return : " + ret);
        }

        return ret;

    }

    // / Get Current Network Type
    // / <returns>Current Network Type</returns>
    static int getCurrentNetworkType() {

        int ret = NW_TYPE_NOT_GET;
        NetworkInfo networkInfo = getNetworkInfo();
        if (networkInfo == null) {
            Log.d(TAG, "NetworkInfo is null. Then return NW_TYPE_NOT_GET");
            ret = NW_TYPE_NOT_GET;
        } else {
            // Only mobile and Wi-Fi get their own codes; any other type, such as Ethernet, maps to
            // NW_TYPE_OTHER.
            int type = networkInfo.getType();
            switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                ret = NW_TYPE_MOBILE;
                break;
            case ConnectivityManager.TYPE_WIFI:
                ret = NW_TYPE_WIFI;
                break;
            default:
                ret = NW_TYPE_OTHER;
                break;
            }
        }

        return ret;
    }

    /**
     * Unregist Network change listener.
     *
     * @param listener Listener to be unregisted.
     */
    static void unregistNwChangeListener(ConnectionListener listener) {

        // The map entry stays after unregistering, so a second call finds the same receiver again.
        BroadcastReceiver connectivityActionReceiver = sMapBdRecievers.get(listener);
        Log.d(TAG, "receiver:" + connectivityActionReceiver);

        if (connectivityActionReceiver == null) {
            Log.e(TAG, "listener not regist.");
        } else {
            // Unregistering a receiver that is no longer registered throws
            // IllegalArgumentException. It is caught and logged here instead of propagating.
            try {
                sContext.unregisterReceiver(connectivityActionReceiver);
                Log.d(TAG, "Unregist listener");
            } catch (Exception e) {
                Log.e(TAG, "Not exist listener");
            }
        }
    }


    /**
     * Regist Network change listener.
     *
     * @param listener Listener to be registed.
     */
    static void registNwChangeListener(final ConnectionListener listener) {

        BroadcastReceiver connectivityActionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Queries the current status again rather than reading the broadcast's extras, so
                // the listener gets the same answer that isNetworkConnected gives.
                listener.onChangeCurNwStat(isNetworkConnected());
            }
        };

        Log.d(
            TAG,
            "registNwChange: listener regist. connectivityActionReceiver : " + connectivityActionReceiver);

        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Requires initialize to have run. The receiver goes into the map only after registration
        // succeeds.
        sContext.registerReceiver(connectivityActionReceiver, connectivityFilter);
        sMapBdRecievers.put(listener, connectivityActionReceiver);
    }

    public interface ConnectionListener {
        public abstract void onChangeCurNwStat(boolean isConnected);
    }
}
