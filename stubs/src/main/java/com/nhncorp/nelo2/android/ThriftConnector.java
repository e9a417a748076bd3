// Stand-in for the crash-report SDK (ThriftConnector): its idle timer disposes it once; the
// stand-in holds no connection.
package com.nhncorp.nelo2.android;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class ThriftConnector {
    /** Set once the connector is disposed. */
    public final AtomicBoolean e = new AtomicBoolean();

    public static void a(ThriftConnector connector, String message) {
        Log.d("[NELO2] ThriftConnector", message);
    }

    public void dispose() {
        e.set(true);
    }
}
