// Stand-in for the crash-report SDK (a log instance's transport): it writes each event to the
// device log instead of sending it.
package com.nhncorp.nelo2.android;

import android.util.Log;

public class NeloTransport {
    final String instanceName;

    NeloTransport(String instanceName) {
        this.instanceName = instanceName;
    }

    public void sendNeloEvent(NeloEvent event) {
        Log.i("[NELO2]", instanceName + ": " + event.body);
    }
}
